/*
 * Suspends while collecting player state, routing each update through AdapterSongUpdater to the
 * adapter and mini player.
 */
package com.galtaria.mfbyy.presentation.screens

class SongFlowCollector(private val activity: PlaylistDetailActivity) {
    suspend fun run() {
        activity.actionViewModel.playerState.collect(collector = AdapterSongUpdater(activity = activity))
    }
}
