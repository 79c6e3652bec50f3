package com.example.adwatermark

import android.app.Activity

/** Picks the render mode for one matched Activity; null keeps the config's own rule. */
fun interface AdWatermarkRenderModeResolver {
    fun resolve(activity: Activity): AdWatermarkRenderMode?
}
