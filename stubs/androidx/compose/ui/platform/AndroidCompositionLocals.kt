// Stand-in for the part of Compose UI for Android that this library reads: Compose UI is not
// served by the registries here.
package androidx.compose.ui.platform

import android.content.Context

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/** The [Context] of the host that runs the composition; `setContent` provides its Activity. */
public val LocalContext: ProvidableCompositionLocal<Context> = staticCompositionLocalOf {
  error("CompositionLocal LocalContext not present: compose inside setContent or provide it")
}
