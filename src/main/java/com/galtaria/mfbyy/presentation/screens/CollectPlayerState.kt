/*
 * Passes each player state from the daily mix view model to updateNowPlaying.
 */
package com.galtaria.mfbyy.presentation.screens

internal suspend fun DailyMixActivity.collectPlayerState() {
    peekDailyMixViewModel().playerState.collect(PlayerStateCollector(this))
}
