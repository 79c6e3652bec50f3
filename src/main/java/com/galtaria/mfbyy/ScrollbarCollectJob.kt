/*
 * Forwards every scrollbar preference value to the activity until the collecting coroutine is
 * cancelled.
 */
package com.galtaria.mfbyy

internal suspend fun scrollbarCollectJob(activity: MainActivity) {
    with(activity) {
        userPreferencesRepository.scrollbarEnabled()
            .collect(ScrollbarCollector(activity = this))
    }
}
