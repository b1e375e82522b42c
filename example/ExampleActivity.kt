/*
 * Builds a screen whose popup state and rotation-surviving effect print each thing that happens to
 * them. A run of ExampleLauncher then shows which steps recompose the screen, restart the effect
 * or dispose it.
 */
package dev.lordavo.crosslens.example

import android.app.Activity
import android.os.Bundle

import androidx.activity.compose.setContent
import dev.lordavo.crosslens.compose.lifecycle.DisposableEffectIgnoringConfiguration
import dev.lordavo.crosslens.ui.VisibilityState
import dev.lordavo.crosslens.ui.rememberVisibilityState
import dev.lordavo.crosslens.ui.withConfiguration

/** A popup's visibility and an effect that lives on through rotations, as an app writes them. */
public class ExampleActivity : Activity() {
  /** The popup's state: a button's click would call its show() and hide(). */
  public lateinit var popup: VisibilityState

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The hex hash tells Activity instances apart, so after a rotation the recreated Activity
    // prints under a different name.
    val name = "Activity@" + hashCode().toString(16)
    setContent {
      popup = rememberVisibilityState()
        .withConfiguration { println("$name: popup set up, visible=${it.isVisible}") }
        .value
      DisposableEffectIgnoringConfiguration(Unit) {
        println("$name: effect started")
        onDispose { println("$name: effect disposed") }
      }
      // This runs on every composition, so each show() or hide() that triggers a recomposition
      // prints one more line.
      println("$name: composed, popup " + if (popup.isVisible) "visible" else "hidden")
    }
  }
}
