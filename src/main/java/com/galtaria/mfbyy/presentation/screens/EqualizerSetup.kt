/*
 * Feeds each equalizer state from the activity's view model to the activity. start suspends while
 * collection runs.
 */
package com.galtaria.mfbyy.presentation.screens

class EqualizerSetup(private val settingsCategoryActivity: SettingsCategoryActivity) {

    suspend fun start() {
        val equalizerViewModel = settingsCategoryActivity.equalizerViewModel
        val equalizerState = equalizerViewModel.state
        equalizerState.collect(EqualizerStateRenderer(settingsCategoryActivity))
    }
}
