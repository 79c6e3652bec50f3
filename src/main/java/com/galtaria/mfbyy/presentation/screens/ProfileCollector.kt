package com.galtaria.mfbyy.presentation.screens

class ProfileCollector(private val settingsCategoryActivity: SettingsCategoryActivity) {

    suspend fun start() {
        val aiViewModel = settingsCategoryActivity.aiViewModel
        val backupResultMessage = aiViewModel.messages
        backupResultMessage.collect(ToastMessageDisplayer(settingsCategoryActivity)::invoke)
        // collect on a SharedFlow is expected never to return. If it does, this throws
        // IllegalStateException.
        error("SharedFlow never completes, this call should never return.")
    }
}
