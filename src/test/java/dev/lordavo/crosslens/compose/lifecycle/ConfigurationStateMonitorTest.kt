/*
 * Checks that getConfigurationStateMonitor finds the Activity even through a ContextWrapper, and
 * that it reports a change only while that Activity is being recreated.
 */
package dev.lordavo.crosslens.compose.lifecycle

import android.content.ContextWrapper

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
public class ConfigurationStateMonitorTest {
  @Test
  public fun findsTheActivityBehindAWrapperAndTellsWhileItIsRecreated() {
    val wrapped = mutableListOf<ConfigurationStateMonitor>()
    val noActivity = mutableListOf<ConfigurationStateMonitor>()
    ComposeActivity.content = {
      val activity = LocalContext.current
      CompositionLocalProvider(LocalContext provides ContextWrapper(activity)) {
        // Nothing here reads state, so each Activity composes once. wrapped[0] therefore comes
        // from the first Activity and wrapped[1] from the recreated one.
        wrapped += getConfigurationStateMonitor()
      }
      CompositionLocalProvider(LocalContext provides activity.applicationContext) {
        noActivity += getConfigurationStateMonitor()
      }
    }
    val controller = Robolectric.buildActivity(ComposeActivity::class.java).setup()
    assertFalse(wrapped[0].isChanging())

    controller.recreate()

    // The replaced Activity reports that it is changing. The new Activity does not, and neither
    // does an application context, which has no Activity behind it.
    assertTrue(wrapped[0].isChanging())
    assertFalse(wrapped[1].isChanging())
    assertFalse(noActivity[0].isChanging())
  }
}
