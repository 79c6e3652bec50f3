/*
 * Tracks the most recently resumed Activity through application lifecycle callbacks. init must run
 * first so that onActivityResumed fires. After that, each resume replaces a weak reference, and
 * getTopActivity hands that activity back only while it is neither finishing nor destroyed.
 */
package com.sysatia.kuring.gminit

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Activity 栈管理器，记录当前栈顶 Activity
 */
object ActivityStackManager : Application.ActivityLifecycleCallbacks {
    private var topActivityRef: WeakReference<Activity>? = null

    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    /**
     * 获取当前栈顶 Activity（弱引用，避免内存泄漏）
     */
    fun getTopActivity(): Activity? {
        val activity = topActivityRef?.get()
        // Nothing clears the reference on pause or destroy, so it can still hold a finishing or
        // destroyed activity; this filter returns null in that case, and before any resume.
        return activity?.takeIf { !it.isFinishing && !it.isDestroyed }
    }

    override fun onActivityResumed(activity: Activity) {
        topActivityRef = WeakReference(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
