package com.galtaria.mfbyy.presentation.screens

import kotlinx.coroutines.flow.combine

class DefaultSetup(private val settingsCategoryActivity: SettingsCategoryActivity) {

    suspend fun start() {
        val aiViewModel = settingsCategoryActivity.aiViewModel
        // The provider and model shown are read from the view model, so a change of either shows the state again.
        val settingsState = combine(aiViewModel.uiState, aiViewModel.provider, aiViewModel.selectedModel) { state, _, _ -> state }
        // Suspends for as long as the pinned-files flow is collected.
        settingsState.collect(SettingsStateRenderer(settingsCategoryActivity))
    }
}
