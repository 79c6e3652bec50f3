package unnamed

import android.app.Activity
import android.util.Log

/** Notes an activity's lifecycle steps in the log. */
object LifecycleTracker {
    fun track(activity: Activity, event: String) {
        Log.d("LifecycleTracker", "${activity.javaClass.simpleName}: $event")
    }
}
