package com.galtaria.mfbyy.presentation.screens

/**
 * Suspends until the flow ends or the coroutine is cancelled, forwarding every emission.
 */
internal suspend fun collectMixState(activity: DailyMixActivity) {
    activity.peekDailyMixViewModel().dailySongs.collect { state ->
        activity.renderSongs(state)
    }
}

/** The mix's tracks follow the player: the playing one is highlighted and shown in the now-playing bar. */
internal suspend fun collectMixTracks(activity: DailyMixActivity) = activity.collectPlayerState()

/** The header's pull-to-refresh follows the library's sync. */
internal suspend fun collectMixHeader(activity: DailyMixActivity) = activity.observeLibrarySync()

/** The covers' colours follow the playing song's artwork. */
internal suspend fun collectMixCovers(activity: DailyMixActivity) = activity.collectColorSchemes()
