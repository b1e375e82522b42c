/*
 * Drives ExampleActivity through opening it, showing and hiding the popup, rotating it and closing
 * it. A header is printed before each step, so the Activity's own output falls under the step that
 * caused it.
 */
package dev.lordavo.crosslens.example

import android.os.Looper

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Uses [ExampleActivity] as a person would, under Robolectric; the README's example command. */
@RunWith(RobolectricTestRunner::class)
public class ExampleLauncher {
  @Test
  public fun run() {
    println("> open")
    val controller = Robolectric.buildActivity(ExampleActivity::class.java).setup()
    step("show the popup") { controller.get().popup.show() }
    step("hide the popup") { controller.get().popup.hide() }
    step("rotate") { controller.recreate() }
    step("close") {
      controller.get().finish()
      controller.pause().stop().destroy()
    }
  }

  private fun step(name: String, action: () -> Unit) {
    println("> $name")
    action()
    // Idling the main looper runs the posted apply notification and the recomposition it triggers.
    // Each step's output is therefore printed before the next header.
    shadowOf(Looper.getMainLooper()).idle()
  }
}
