package com.galtaria.mfbyy.presentation.screens

/**
 * Suspends until the flow ends or the coroutine is cancelled, forwarding every emission.
 */
internal suspend fun collectMixState(activity: DailyMixActivity) {
    activity.peekDailyMixViewModel().dailySongs.collect { state ->
        activity.renderSongs(state)
    }
}
