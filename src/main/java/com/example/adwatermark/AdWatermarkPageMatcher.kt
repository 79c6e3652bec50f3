package com.example.adwatermark

import android.app.Activity

/** Decides for one Activity whether it is a page the config's matcher names. */
fun interface AdWatermarkPageMatcher {
    fun matches(activity: Activity): Boolean
}
