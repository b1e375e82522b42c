/*
 * Checks the VisibilityState helpers on a plain Activity. It verifies that show, hide and toggle
 * recompose readers, and that the default state's scope runs on the main thread and is cancelled
 * with the Activity. It also verifies that both factory overloads build their own type and that
 * withConfiguration receives the current instance.
 */
package dev.lordavo.crosslens.ui

import android.app.Activity
import android.os.Looper

import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VisibilityStateTest {
    /**
     * Custom delegates all behaviour to VisibilityStateImpl and keeps initial, so the test can
     * tell whether the factory received initialState.
     */
    private class Custom(val initial: Boolean) : VisibilityState by VisibilityStateImpl(initial)

    private object CustomFactory : VisibilityState.Factory<Custom> {
        override fun create(initialState: Boolean) = Custom(initialState)
    }

    private fun compose(content: @Composable () -> Unit) =
        Robolectric.buildActivity(Activity::class.java).setup().also { it.get().setContent(content) }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun showHideAndToggleRecomposeReadersAndScopeRunsOnTheMainThread() {
        lateinit var state: VisibilityState
        val seen = mutableListOf<Boolean>()
        val activity = compose {
            state = rememberVisibilityState(initialState = true).value
            seen += state.isVisible
        }
        state.hide()
        idle()
        state.show()
        idle()
        state.toggle()
        idle()
        // There are four entries: true from the first composition, then one recomposition per
        // write. Each write is seen because idle() runs the posted apply before the next write.
        assertEquals(listOf(true, false, true, false), seen)

        var onMainThread = false
        val job = state.scope.launch {
            onMainThread = Looper.getMainLooper().isCurrentThread
            awaitCancellation()
        }
        // launch dispatches to the main looper instead of running at once, so the block has not
        // run until the looper idles.
        assertFalse(onMainThread)
        idle()
        assertTrue(onMainThread)
        activity.destroy()
        // Destroying the Activity disposes the composition. Its DisposableEffect cancels the
        // scope, and with it the job suspended in awaitCancellation.
        assertTrue(job.isCancelled)
    }

    @Test
    fun factoriesMakeTheirOwnTypeWithTheInitialState() {
        lateinit var byFactory: Custom
        lateinit var byProvider: Custom
        compose {
            byFactory = rememberVisibilityState(true, CustomFactory).value
            byProvider = rememberVisibilityState(true) { CustomFactory }.value
        }
        assertTrue(byFactory.initial && byFactory.isVisible)
        assertTrue(byProvider.initial && byProvider.isVisible)
    }

    @Test
    fun withConfigurationRunsTheBlockWithTheCurrentState() {
        lateinit var state: MutableState<VisibilityState>
        var configured: VisibilityState? = null
        compose {
            state = rememberVisibilityState().withConfiguration { configured = it }
        }
        idle()
        assertSame(state.value, configured)
    }
}
