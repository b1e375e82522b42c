package dev.lordavo.crosslens.compose.lifecycle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.remember

private val InternalDisposableEffectScope = DisposableEffectScope()

@Composable
public fun DisposableEffectIgnoringConfiguration(
  key1: Any?,
  effect: DisposableEffectScope.() -> DisposableEffectResult,
) {
  val configurationChecker = getConfigurationStateMonitor()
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
  remember(configurationChecker, *keys) {
    DisposableEffectIgnoringConfigurationImpl(configurationChecker, effect)
  }
}
