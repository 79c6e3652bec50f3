package com.galtaria.mfbyy.presentation.screens

import kotlinx.coroutines.flow.combine

/**
 * combine emits only after all three flows have emitted once, then on any change.
 */
internal suspend fun DailyMixActivity.collectColorSchemes() {
    // Combines scheme pairs, album art URIs and player state; a null result resets the colors.
    combine(
        peekDailyMixViewModel().scheme,
        peekDailyMixViewModel().artUri,
        peekDailyMixViewModel().playerState
    ) { schemePairs, albumArtUris, playerState ->
        selectArtwork(schemePairs, albumArtUris, playerState)
    }.collect(ColorSchemeCollector(this))
}
