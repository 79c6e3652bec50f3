/*
 * Suspends while collecting syncFlag, also refreshing cast button visibility on each value.
 */
package com.galtaria.mfbyy

internal suspend fun readyStateJobB(activity: MainActivity) {
    with(activity) {
        settingsViewModel
            .syncFlag
            .collect(ReadyStateCollectorB(activity = this))
    }
}
