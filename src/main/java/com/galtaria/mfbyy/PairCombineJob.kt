/*
 * Keeps collecting nav-bar style and corner radius together, reapplying the mini-player shape
 * whenever either changes.
 */
package com.galtaria.mfbyy

import kotlinx.coroutines.flow.combine

internal suspend fun pairCombineJob(activity: MainActivity) {
    with(activity) {
        // combine emits nothing until both flows have produced a value.
        combine(
            flow = userPreferencesRepository.navBarStyle,
            flow2 = userPreferencesRepository.navBarCornerRadius,
            transform = ::Pair,
        ).collect(PairCollector(activity = this))
    }
}
