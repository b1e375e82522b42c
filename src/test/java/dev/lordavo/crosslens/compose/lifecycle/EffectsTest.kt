/*
 * Uses ComposeActivity to check DisposableEffectIgnoringConfiguration. A recreation starts the
 * effect in the new composition without disposing the old one, finishing disposes it, and a
 * changed key disposes and restarts it for every overload.
 */
package dev.lordavo.crosslens.compose.lifecycle

import android.os.Looper

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.mutableStateOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
public class EffectsTest {
  private val events = mutableListOf<String>()

  /**
   * Records a start event and returns a disposal that records the matching dispose event, so
   * events lists the effect's lifecycle in order.
   */
  private fun DisposableEffectScope.record(name: String): DisposableEffectResult {
    events += "start $name"
    return onDispose { events += "dispose $name" }
  }

  @Test
  public fun rotationKeepsTheEffectAndFinishingDisposesIt() {
    ComposeActivity.content = { DisposableEffectIgnoringConfiguration(Unit) { record("a") } }
    val controller = Robolectric.buildActivity(ComposeActivity::class.java).setup()
    assertEquals(listOf("start a"), events)

    controller.recreate()
    // Two starts and no dispose: the recreated Activity runs the effect again while the first
    // one's effect is left undisposed.
    assertEquals(listOf("start a", "start a"), events)

    // With finish() called first, the destroy is not a recreation, so this time the effect is
    // disposed.
    controller.get().finish()
    controller.pause().stop().destroy()
    assertEquals(listOf("start a", "start a", "dispose a"), events)
  }

  @Test
  public fun aChangedKeyDisposesAndRestartsTheEffectOfEachOverload() {
    val key = mutableStateOf(0)
    ComposeActivity.content = {
      DisposableEffectIgnoringConfiguration(key.value) { record("1") }
      DisposableEffectIgnoringConfiguration(0, key.value) { record("2") }
      DisposableEffectIgnoringConfiguration(0, 0, key.value) { record("3") }
      DisposableEffectIgnoringConfiguration(0, 0, 0, key.value) { record("vararg") }
    }
    Robolectric.buildActivity(ComposeActivity::class.java).setup()
    events.clear()

    key.value = 1
    // Writing the key posts an apply notification. Idling runs it and the recomposition that
    // restarts the four effects.
    shadowOf(Looper.getMainLooper()).idle()

    val names = listOf("1", "2", "3", "vararg")
    // Sorting hides the order between overloads. Each overload must dispose once and start once.
    assertEquals(names.map { "dispose $it" } + names.map { "start $it" }, events.sorted())
  }
}
