/*
 * Reads screen width, height and density from the context's DisplayMetrics, and converts between
 * dp and px with rounding to the nearest whole pixel.
 */
package com.sysatia.kuring.gminit

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * 尺寸换算与视图工具
 */
object UIUtils {
    @JvmStatic
    fun getScreenWidthInPx(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getWindowWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getWindowHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /**
     * Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 is 27.5, plus 0.5 is
     * 28.0, which gives 28 px.
     */
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun px2dip(context: Context, px: Int): Int = (px / context.resources.displayMetrics.density + 0.5f).toInt()

    /**
     * Does nothing when the view is null or its parent is not a ViewGroup.
     */
    @JvmStatic
    fun removeFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}
