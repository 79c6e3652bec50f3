package com.galtaria.mfbyy.presentation.screens

class ThemeCollector(private val settingsCategoryActivity: SettingsCategoryActivity) {

    suspend fun start() {
        val aiViewModel = settingsCategoryActivity.getAiViewModel()
        val backupProgress = aiViewModel.getSearchQuery()
        // Suspends while the flow is collected. Each value updates the backup progress views.
        backupProgress.collect(BackupProgressRenderer(settingsCategoryActivity))
    }
}
