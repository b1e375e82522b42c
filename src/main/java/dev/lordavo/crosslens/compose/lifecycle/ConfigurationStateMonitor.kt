/*
 * Reports whether an optional Activity is being recreated for a configuration change.
 */
package dev.lordavo.crosslens.compose.lifecycle

import android.app.Activity

import androidx.compose.runtime.Stable

@Stable
public class ConfigurationStateMonitor(
  private val activity: Activity?,
) {

  /**
   * Without an Activity this is false, so disposal goes ahead.
   */
  public fun isChanging(): Boolean = activity?.isChangingConfigurations ?: false
}
