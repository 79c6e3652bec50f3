package com.galtaria.mfbyy.presentation.screens

class DefaultSetup(private val settingsCategoryActivity: SettingsCategoryActivity) {

    suspend fun start() {
        val aiViewModel = settingsCategoryActivity.getAiViewModel()
        val settingsState = aiViewModel.getPinnedFiles()
        // Suspends for as long as the pinned-files flow is collected.
        settingsState.collect(SettingsStateRenderer(settingsCategoryActivity))
    }
}
