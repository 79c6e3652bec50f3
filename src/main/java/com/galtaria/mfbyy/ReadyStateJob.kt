/*
 * Suspends while collecting castFlag, refreshing cast button visibility on each value.
 */
package com.galtaria.mfbyy

internal suspend fun readyStateJob(activity: MainActivity) {
    with(activity) {
        settingsViewModel
            .castFlag
            .collect(ReadyStateCollector(activity = this))
    }
}
