// Stand-in for Compose UI's `setContent`, the host that runs an app's composables on its Activity:
// Compose UI for Android is not served by the registries here. It holds no views or nodes and
// draws nothing; it composes, recomposes after state writes and disposes with the Activity.
package androidx.activity.compose

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import java.util.concurrent.atomic.AtomicBoolean

import androidx.compose.runtime.AbstractApplier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composition
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** Composes [content] on the main thread until the Activity is destroyed. */
public fun Activity.setContent(content: @Composable () -> Unit) {
  // This extends any Activity, unlike the androidx.activity setContent, which extends
  // ComponentActivity.
  val scope = CoroutineScope(Dispatchers.Main + FrameClock)
  val recomposer = Recomposer(scope.coroutineContext)
  scope.launch(start = CoroutineStart.UNDISPATCHED) { recomposer.runRecomposeAndApplyChanges() }

  val handler = Handler(Looper.getMainLooper())
  val applyPosted = AtomicBoolean()
  val writes = Snapshot.registerGlobalWriteObserver {
    if (applyPosted.compareAndSet(false, true)) {
      handler.post {
        applyPosted.set(false)
        Snapshot.sendApplyNotifications()
      }
    }
  }

  val composition = Composition(NoNodes(), recomposer)
  composition.setContent {
    CompositionLocalProvider(LocalContext provides this, content = content)
  }

  registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
    override fun onActivityDestroyed(activity: Activity) {
      writes.dispose()
      composition.dispose()
      scope.cancel()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
  })
}

/** Hands each frame to the recomposer at once, on its own thread. */
private object FrameClock : MonotonicFrameClock {
  /**
   * onFrame is called at once with the current time. Compose UI on Android instead waits for the
   * next display frame from Choreographer.
   */
  override suspend fun <R> withFrameNanos(onFrame: (frameTimeNanos: Long) -> R): R =
    onFrame(System.nanoTime())
}

/** The applier of a composition that emits no nodes. */
private class NoNodes : AbstractApplier<Unit>(Unit) {
  override fun insertTopDown(index: Int, instance: Unit) = Unit
  override fun insertBottomUp(index: Int, instance: Unit) = Unit
  override fun remove(index: Int, count: Int) = Unit
  override fun move(from: Int, to: Int, count: Int) = Unit
  override fun onClear() = Unit
}
