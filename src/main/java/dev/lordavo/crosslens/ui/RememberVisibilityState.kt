/*
 * Creates and remembers a VisibilityState for a composition, wrapped in a MutableState so callers
 * read it through .value or replace the whole instance. The three overloads differ only in how the
 * instance is built: the default implementation, a given factory, or a factory fetched from a
 * provider. Each builds exactly once, on first composition, from that first initialState. The
 * default overload also cancels the instance's scope when the composition forgets the state.
 * withConfiguration chains onto any of them and passes the current instance to a block from a
 * LaunchedEffect, which runs after the composition is applied, not while composing.
 */
@file:JvmName("VisibilityStateKt")

package dev.lordavo.crosslens.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import kotlinx.coroutines.cancel

/**
 * Composable function for creating and remembering the default [VisibilityState].
 *
 * This function lazily initializes a [VisibilityState] with the provided initial state.
 * By default, [initialState] is `false`, meaning the element is initially hidden.
 *
 * ### Example:
 * ```
 * val visibilityState = rememberVisibilityState()
 * LaunchedEffect(visibilityState.value) {
 *     if (visibilityState.value.isVisible) {
 *         // Perform an action when visible
 *     }
 * }
 * ```
 *
 * @param [initialState] Defines the initial visibility state of the element (`true` for visible, `false` for hidden).
 * @return A [MutableState] holding the [VisibilityState] instance.
 */
@Composable
fun rememberVisibilityState(
    initialState: Boolean = false,
): MutableState<VisibilityState> =
    remember {
        // remember has no keys, so initialState is read only on first composition and later values
        // are ignored. The outer MutableState lets callers swap in a whole new instance.
        mutableStateOf<VisibilityState>(VisibilityStateImpl(initialState))
    }.also { state ->
        // The created state's scope ends when this composition forgets it.
        DisposableEffect(state) {
            // The instance is captured when the effect starts. The effect is keyed on the
            // MutableState, whose identity never changes, so it does not re-run when a caller
            // assigns a new value. Disposal therefore cancels the scope of the instance this
            // function created, not the scope of any instance swapped in later.
            val created = state.value
            // Cancelling a coroutine scope is final: later launch calls on it are cancelled at
            // once. A VisibilityState kept beyond its composition has a scope that no longer runs
            // work.
            onDispose { created.scope.cancel() }
        }
    }

/**
 * Composable function for creating and remembering a [VisibilityState] using a provided [factory].
 *
 * This allows custom creation logic for [VisibilityState] implementations.
 *
 * ### Example:
 * ```
 * val customVisibilityState = rememberVisibilityState(
 *     initialState = true,
 *     factory = CustomVisibilityState.Factory
 * )
 * ```
 *
 * @param [initialState] Defines the initial visibility state of the element (`true` for visible, `false` for hidden).
 * @param [factory] A factory instance used to create the [VisibilityState].
 * @return A [MutableState] holding the created [VisibilityState] instance.
 */
@Composable
fun <T : VisibilityState> rememberVisibilityState(
    initialState: Boolean = false,
    factory: VisibilityState.Factory<T>,
): MutableState<T> =
    remember {
        // The factory is used once, on first composition; a different factory passed on
        // recomposition creates no new instance.
        mutableStateOf(factory.create(initialState))
    }

/**
 * Composable function for lazily creating and remembering a [VisibilityState] using a provided [factoryProvider].
 *
 * This allows the factory to be determined lazily at runtime.
 *
 * ### Example:
 * ```
 * val customVisibilityState = rememberVisibilityState(
 *     initialState = false,
 *     factoryProvider = { CustomVisibilityState.Factory }
 * )
 * ```
 *
 * @param [initialState] Defines the initial visibility state of the element (`true` for visible, `false` for hidden).
 * @param [factoryProvider] A lambda that provides the [VisibilityState.Factory] instance.
 * @return A [MutableState] holding the created [VisibilityState] instance.
 */
@Composable
fun <T : VisibilityState> rememberVisibilityState(
    initialState: Boolean = false,
    factoryProvider: () -> VisibilityState.Factory<T>,
): MutableState<T> =
    remember {
        // Calling the provider inside remember means it runs once, not on every recomposition.
        mutableStateOf(factoryProvider().create(initialState))
    }

/**
 * Executes a LaunchedEffect that runs the provided [block] with the current [VisibilityState],
 * re-running whenever [block] changes.
 *
 * This function is useful for running a callback or initializing resources for the visibility state.
 *
 * @param [block] A callback that will be provided with the current [VisibilityState].
 * @return The same [MutableState] instance to allow chaining.
 */
@Composable
fun <T : VisibilityState> MutableState<T>.withConfiguration(block: (T) -> Unit): MutableState<T> {
    // Ensure that the block is updated if it changes between recompositions
    val updatedBlock by rememberUpdatedState(block)

    // LaunchedEffect will only re-run if updatedBlock's reference changes
    LaunchedEffect(updatedBlock) {
        // The instance is read when the effect starts; assigning a new value without a new block
        // does not re-run it.
        updatedBlock(this@withConfiguration.value)
    }

    // The same receiver comes back, not a copy, so chained .value reads and writes go to the
    // remembered state.
    return this
}
