/*
 * Finds the Activity behind the composition's Context and wraps it in a ConfigurationStateMonitor,
 * remembered per Context so recomposition reuses one monitor.
 */
package dev.lordavo.crosslens.compose.lifecycle

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

/**
 * Peels ContextWrapper layers until an Activity appears; any other context yields null.
 */
private tailrec fun getActivity(context: Context): Activity? = when (context) {
  is Activity -> context
  is ContextWrapper -> getActivity(context.baseContext)
  else -> null
}

@Composable
public fun getConfigurationStateMonitor(): ConfigurationStateMonitor {
  val context = LocalContext.current
  return remember(context) {
    ConfigurationStateMonitor(getActivity(context))
  }
}
