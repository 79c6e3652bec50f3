/*
 * Reacts to each emitted PlayerState by passing the current song's id to the playlist adapter, or
 * null when there is no song, then redrawing the mini player.
 */
package com.galtaria.mfbyy.presentation.screens

import kotlinx.coroutines.flow.FlowCollector
import unnamed.PlayerState

class AdapterSongUpdater(private val activity: PlaylistDetailActivity) : FlowCollector<PlayerState> {
    override suspend fun emit(value: PlayerState) {
        val adapter = activity.adapter
        val currentSong = value.song
        adapter.setQuery(currentSong?.id)
        activity.renderMiniPlayer(value)
    }
}
