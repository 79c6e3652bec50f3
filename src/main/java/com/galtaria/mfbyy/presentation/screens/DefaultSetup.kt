package com.galtaria.mfbyy.presentation.screens

class DefaultSetup(private val settingsCategoryActivity: SettingsCategoryActivity) {

    suspend fun start() {
        val aiViewModel = settingsCategoryActivity.aiViewModel
        val settingsState = aiViewModel.uiState
        // Suspends for as long as the pinned-files flow is collected.
        settingsState.collect(SettingsStateRenderer(settingsCategoryActivity))
    }
}
