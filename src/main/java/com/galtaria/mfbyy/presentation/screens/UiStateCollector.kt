/*
 * Applies each playlist UI state to the screen. It sets the action bar title, refreshes the song
 * list and sort summary unless reordering is active, and then reports the loading, not-found and
 * emptiness flags to the activity.
 */
package com.galtaria.mfbyy.presentation.screens

import com.galtaria.mfbyy.R
import kotlinx.coroutines.flow.FlowCollector
import unnamed.PlaylistUiState

class UiStateCollector(private val activity: PlaylistDetailActivity) : FlowCollector<PlaylistUiState> {
    override suspend fun emit(`value`: PlaylistUiState) {
        val currentValue = `value`
        val actionBar = activity.getSupportActionBar()
        if (actionBar != null) {
            val playlist = currentValue.currentPlaylist
            // Uses the generic playlist string while currentPlaylist is null.
            actionBar.setTitle(playlist?.name ?: activity.getString(R.string.common_playlist))
        }

        // In reorder mode, incoming states leave the adapter's list and the summary untouched.
        if (!activity.reorderMode) {
            activity.adapter.submitSongs(currentValue.currentPlaylistSongs)
            activity.binding.sortSummaryText.setText(activity.buildSummary(currentValue.currentPlaylistSongs))
        }

        // Emptiness is judged on the state's playlist songs even in reorder mode, when the adapter
        // was not updated.
        activity.updateUiState(
            currentValue.isLoading,
            if (currentValue.playlistNotFound) {
                activity.getString(R.string.playlist_not_found)
            } else {
                null
            },
            currentValue.currentPlaylistSongs.isEmpty()
        )
    }
}
