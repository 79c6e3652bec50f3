package com.galtaria.mfbyy

import android.app.Activity
import android.content.Context
import unnamed.AppConfig

/** The launcher's handle on the app: the activity it runs in and the consent it asks for. */
object APP {
    private var activity: Activity? = null

    fun init(activity: Activity) {
        this.activity = activity
    }

    fun getInstance(): Context = PixelPlayApplication.getInstance()

    /** Consent stands once the privacy agreement has been given. */
    fun requestPrivacy(callback: (Boolean) -> Unit) = callback(!AppConfig.isFirstTime())
}
