/*
 * Puts an AdWatermarkView on every Activity the config matches: install() registers lifecycle
 * callbacks once (the Application calls it), each matched Activity gets one view per configured
 * position when it resumes, and updateText() rebinds the text on every shown view.
 */
package com.example.adwatermark

import android.app.Activity
import android.app.Application
import android.graphics.PixelFormat
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import java.util.WeakHashMap

object AdWatermark {

    /**
     * The default config applies until install() replaces it; updateText() swaps it for a copy
     * with new text.
     */
    private var config: AdWatermarkConfig = AdWatermarkConfig.default()
    /**
     * Weak keys, so the map does not keep a finished Activity alive. The list holds one view per
     * resolved gravity.
     */
    private val shown = WeakHashMap<Activity, List<AdWatermarkView>>()
    /**
     * Hands updateText's work to the main thread, where the lifecycle callbacks also touch config
     * and shown.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun install(application: Application, config: AdWatermarkConfig) {
        this.config = config
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                // Resumes repeat, so the key check limits each Activity to one attach. An Activity
                // that did not match stays unmarked and is checked again on every later resume.
                if (!shown.containsKey(activity) && matches(activity)) shown[activity] = attach(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                // Window-mode views are windows of their own and must go with the Activity.
                shown.remove(activity)?.filter { it.parent !is ViewGroup }?.forEach { activity.windowManager.removeViewImmediate(it) }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    /** Callable from any thread (the backend reply arrives on a network thread). */
    @JvmStatic
    fun updateText(text: CharSequence?) {
        mainHandler.post {
            // Only the text changes; bind() reads it back from config.
            config = AdWatermarkConfig.Builder(config).setText(text).build()
            shown.values.flatten().forEach { bind(it) }
        }
    }

    private fun matches(activity: Activity): Boolean {
        val name = activity.javaClass.name
        // Exclusions are checked first, so an excluded Activity never shows the view, even if an
        // inclusion also names it.
        if (!config.enabled || config.excludedActivityNameKeywords.any { name.contains(it) }) return false
        if (config.excludedPageMatcher?.matches(activity) == true) return false
        // Any one of the three inclusion rules is enough.
        return config.showOnAllActivities || config.activityNameKeywords.any { name.contains(it) } ||
            config.pageMatcher?.matches(activity) == true
    }

    private fun attach(activity: Activity): List<AdWatermarkView> {
        val name = activity.javaClass.name
        // A non-null answer from the resolver wins. Otherwise a window-mode keyword in the class
        // name picks WINDOW, and failing that config.renderMode applies.
        val mode = config.renderModeResolver?.resolve(activity)
            ?: if (config.windowModeActivityNameKeywords.any { name.contains(it) }) AdWatermarkRenderMode.WINDOW else config.renderMode
        // With no positions set, a single view is placed at config.gravity.
        val gravities = config.positions.map { it.gravity }.ifEmpty { listOf(config.gravity) }
        return gravities.map { gravity ->
            val view = AdWatermarkView(activity).also { bind(it) }
            view.elevation = px(activity, config.elevationDp)
            // Margins are truncated to whole pixels: 8dp at density 2.75 is 22px.
            val start = px(activity, config.marginStartDp).toInt()
            val top = px(activity, config.marginTopDp).toInt()
            val end = px(activity, config.marginEndDp).toInt()
            val bottom = px(activity, config.marginBottomDp).toInt()
            if (mode == AdWatermarkRenderMode.WINDOW) {
                val params = WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT,
                )
                params.gravity = gravity
                // x and y count from the edges the gravity names.
                params.x = if (gravity and Gravity.RIGHT == Gravity.RIGHT) end else start
                params.y = if (gravity and Gravity.BOTTOM == Gravity.BOTTOM) bottom else top
                activity.windowManager.addView(view, params)
            } else {
                // Content mode lays the view over the Activity's content FrameLayout, with the
                // margins measured from the edges the gravity names.
                val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity)
                params.setMargins(start, top, end, bottom)
                if (config.respectSystemInsets) {
                    // Each inset pass adds the current system insets to the unchanged base margins
                    // captured above, so repeated passes do not stack.
                    view.setOnApplyWindowInsetsListener { v, insets ->
                        (v.layoutParams as FrameLayout.LayoutParams).setMargins(
                            start + insets.systemWindowInsetLeft, top + insets.systemWindowInsetTop,
                            end + insets.systemWindowInsetRight, bottom + insets.systemWindowInsetBottom,
                        )
                        v.requestLayout()
                        // The insets are returned unconsumed, so other views still receive them.
                        insets
                    }
                }
                activity.findViewById<FrameLayout>(android.R.id.content).addView(view, params)
            }
            view
        }
    }

    /** No text, no watermark: the label shows only once the backend has sent an id. */
    private fun bind(view: AdWatermarkView) {
        val text = config.text
        // An empty string hides the view just as null does.
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Null is passed on as an empty string, together with the whole config.
        view.bind(text ?: "", config)
    }

    /**
     * Converts dp to pixels using the Activity's display density.
     */
    private fun px(activity: Activity, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.resources.displayMetrics)
}
