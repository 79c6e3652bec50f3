package com.galtaria.mfbyy.presentation.screens

import unnamed.forEachSuspend

class ProfileCollector(private val settingsCategoryActivity: SettingsCategoryActivity) {

    suspend fun start() {
        val aiViewModel = settingsCategoryActivity.getAiViewModel()
        val backupResultMessage = aiViewModel.getModelList()
        backupResultMessage.forEachSuspend(ToastMessageDisplayer(settingsCategoryActivity))
        // forEachSuspend is expected never to return. If it does, this throws
        // IllegalStateException.
        error("SharedFlow never completes, this call should never return.")
    }
}
