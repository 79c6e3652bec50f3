/*
 * After half a second, restores the start tab and marks startup ready.
 */
package com.galtaria.mfbyy

import kotlinx.coroutines.delay

internal suspend fun startupDelayJob(activity: MainActivity) {
    with(activity) {
        delay(timeMillis = 500)
        // Skips both if the activity closed during the delay.
        if (!isFinishing && !isDestroyed) {
            restoreStartTabAsync()
            settingsViewModel.onStartupReady()
        }
    }
}
