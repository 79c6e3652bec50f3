/*
 * Two Lifecycle helpers: one re-registers an observer by removing and then adding it, and one
 * suspends the caller until the lifecycle reaches STARTED.
 */
package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

fun Lifecycle.refreshObserver(observer: LifecycleObserver) {
    removeObserver(observer)
    addObserver(observer)
}

suspend fun Lifecycle.whenStarted() {
    // Returns at once when already STARTED or RESUMED, so no observer is ever registered.
    if (currentState.isAtLeast(Lifecycle.State.STARTED)) return
    // Holds the observer outside the suspend block so that finally can unregister it.
    val holder = object {
        var observer: DefaultLifecycleObserver? = null
    }
    try {
        return suspendCancellableCoroutine { cont ->
            if (currentState == Lifecycle.State.DESTROYED) {
                cont.cancel()
                return@suspendCancellableCoroutine
            }
            val obs = object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    cont.resume(Unit)
                }

                override fun onDestroy(owner: LifecycleOwner) {
                    cont.cancel()
                }
            }
            holder.observer = obs
            addObserver(obs)
        }
    } finally {
        // Runs on resume, cancel or destroy, so the observer never outlives the wait.
        holder.observer?.let { removeObserver(it) }
    }
}
