package com.galtaria.mfbyy.presentation.screens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.SettingsCategory

/**
 * Each observer runs in its own coroutine in this scope, so one never waits on another and
 * cancelling the scope stops all.
 */
internal fun CoroutineScope.InitCollector(activity: SettingsCategoryActivity) {
    // The equalizer screen observes its own state; every other category observes the shared settings state.
    if (activity.category == SettingsCategory.EQUALIZER) {
        launch { EqualizerSetup(activity).start() }
    } else {
        launch { DefaultSetup(activity).start() }
    }
    launch { ProfileCollector(activity).start() }
    launch { ThemeCollector(activity).start() }
}
