/*
 * Provides DisposableEffect-style composables that skip cleanup while the Activity is recreated
 * for a configuration change. Each overload remembers an observer keyed on the monitor and the
 * caller's keys. Compose then calls onRemembered, which runs the effect, and onForgotten, which
 * disposes it only when no configuration change is under way. When a key changes, the old observer
 * is forgotten before the new one's effect runs.
 */
package dev.lordavo.crosslens.compose.lifecycle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.remember

/**
 * One scope is shared by every observer, only as the receiver for calling effect.
 */
private val InternalDisposableEffectScope = DisposableEffectScope()

/**
 * Runs [effect] when remembered and disposes it when forgotten, unless the Activity is being
 * recreated for a configuration change.
 */
private class DisposableEffectIgnoringConfigurationImpl(
  private val configurationStateMonitor: ConfigurationStateMonitor,
  private val effect: DisposableEffectScope.() -> DisposableEffectResult,
) : RememberObserver {
  // Set in onRemembered, cleared in onForgotten; null means there is nothing to dispose.
  private var onDispose: DisposableEffectResult? = null

  override fun onRemembered() {
    onDispose = InternalDisposableEffectScope.effect()
  }

  override fun onForgotten() {
    if (!configurationStateMonitor.isChanging()) {
      onDispose?.dispose()
    }
    // Cleared even when dispose is skipped, so a cleanup result is never kept past forgetting.
    onDispose = null
  }

  override fun onAbandoned() {
    // Never remembered, so the effect never ran.
  }
}

@Composable
public fun DisposableEffectIgnoringConfiguration(
  key1: Any?,
  effect: DisposableEffectScope.() -> DisposableEffectResult,
) {
  val configurationChecker = getConfigurationStateMonitor()
  // The effect lambda is captured only when the monitor or key1 changes; a new lambda with equal
  // keys keeps the old one.
  remember(configurationChecker, key1) {
    DisposableEffectIgnoringConfigurationImpl(configurationChecker, effect)
  }
}

@Composable
public fun DisposableEffectIgnoringConfiguration(
  key1: Any?,
  key2: Any?,
  effect: DisposableEffectScope.() -> DisposableEffectResult,
) {
  val configurationChecker = getConfigurationStateMonitor()
  remember(configurationChecker, key1, key2) {
    DisposableEffectIgnoringConfigurationImpl(configurationChecker, effect)
  }
}

@Composable
public fun DisposableEffectIgnoringConfiguration(
  key1: Any?,
  key2: Any?,
  key3: Any?,
  effect: DisposableEffectScope.() -> DisposableEffectResult,
) {
  val configurationChecker = getConfigurationStateMonitor()
  remember(configurationChecker, key1, key2, key3) {
    DisposableEffectIgnoringConfigurationImpl(configurationChecker, effect)
  }
}

@Composable
public fun DisposableEffectIgnoringConfiguration(
  vararg keys: Any?,
  effect: DisposableEffectScope.() -> DisposableEffectResult,
) {
  val configurationChecker = getConfigurationStateMonitor()
  // The monitor is keyed first, so a new Context also restarts the effect; the vararg keys follow
  // in order.
  remember(configurationChecker, *keys) {
    DisposableEffectIgnoringConfigurationImpl(configurationChecker, effect)
  }
}
