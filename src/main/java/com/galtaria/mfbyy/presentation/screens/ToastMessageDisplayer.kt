/*
 * Shows each message it receives as a toast over the settings activity. It can serve as a
 * suspending String callback.
 */
package com.galtaria.mfbyy.presentation.screens

import android.widget.Toast

class ToastMessageDisplayer(private val settingsCategoryActivity: SettingsCategoryActivity) : suspend (String) -> Unit {

    override suspend fun invoke(message: String) {
        displayToastMessage(message)
    }

    fun displayToastMessage(message: String) {
        Toast.makeText(settingsCategoryActivity, message, 0).show()
    }
}
