package dev.lordavo.crosslens.ui

import kotlinx.coroutines.CoroutineScope

/**
 * Represents the state of visibility of an element, such as a popup, dialog, or sheet.
 *
 * This interface defines the contract for managing the visibility state,
 * including showing, hiding, and toggling the visibility, and provides a coroutine scope
 * for associated async operations.
 *
 *
 * ### Notes:
 * - The coroutine [scope] may be used for launching coroutines related to the
 *   visibility state.
 *
 */
interface VisibilityState {
    /**
     * Coroutine scope associated with the visibility state.
     *
     * This scope can be used for managing coroutines related to
     * visibility changes.
     */
    val scope: CoroutineScope

    /**
     * Represents the current visibility state of the associated element.
     *
     * When `true`, the element is considered visible and should render accordingly.
     * When `false`, the element is hidden or dismissed.
     */
    val isVisible: Boolean

    /**
     * Makes the associated element visible.
     *
     * This function should update the internal state so that [isVisible]
     * returns `true`.
     */
    fun show()

    /**
     * Hides the associated element.
     *
     * This function updates the internal state so that [isVisible] is `false`,
     * and the element should not be rendered.
     */
    fun hide()

    /**
     * Toggles the visibility state of the associated element.
     *
     * If the element is currently visible, it will be hidden.
     * If the element is currently hidden, it will be shown.
     */
    fun toggle()

    /**
     * Factory interface for creating instances of [VisibilityState].
     *
     * This interface allows custom creation logic for [VisibilityState] implementations.
     */
    interface Factory<T : VisibilityState> {
        /**
         * Creates a new instance of the [VisibilityState].
         *
         * @param initialState The initial visibility state (`true` for visible, `false` for hidden).
         * @return A new instance of [VisibilityState].
         */
        fun create(initialState: Boolean): T
    }
}
