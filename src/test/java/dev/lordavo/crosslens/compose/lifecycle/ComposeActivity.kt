/*
 * Composes whatever the shared companion content holds, reading it on every onCreate. A test must
 * set content before building the Activity, and a recreated Activity composes the same content
 * again.
 */
package dev.lordavo.crosslens.compose.lifecycle

import android.app.Activity
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable

/** An Activity that composes [content] each time it is created, as an app's does. */
public class ComposeActivity : Activity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContent { content() }
  }

  public companion object {
    public var content: @Composable () -> Unit = {}
  }
}
