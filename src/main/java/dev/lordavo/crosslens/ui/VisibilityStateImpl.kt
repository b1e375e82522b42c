/*
 * Holds visibility in one Compose mutable state, so composables reading isVisible recompose when
 * show, hide or toggle write it.
 */
package dev.lordavo.crosslens.ui

import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal class VisibilityStateImpl(
    initialState: Boolean = false,
) : VisibilityState {
    private val _isVisible = mutableStateOf(initialState)
    override val isVisible: Boolean
        get() = _isVisible.value

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope; children run on
     * the main dispatcher.
     */
    override val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun show() {
        _isVisible.value = true
    }

    override fun hide() {
        _isVisible.value = false
    }

    override fun toggle() {
        _isVisible.value = !isVisible
    }
}
