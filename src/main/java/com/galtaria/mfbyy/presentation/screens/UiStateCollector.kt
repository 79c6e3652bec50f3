package com.galtaria.mfbyy.presentation.screens

import com.galtaria.mfbyy.R
import kotlinx.coroutines.flow.FlowCollector
import unnamed.PlaylistUiState

class UiStateCollector(private val activity: PlaylistDetailActivity) : FlowCollector<PlaylistUiState> {
    override suspend fun emit(`value`: PlaylistUiState) {
        val currentValue = `value`
        val actionBar = activity.getSupportActionBar()
        if (actionBar != null) {
            val playlist = currentValue.currentPlaylistDetails
            // Falls back to the generic playlist title when details or their name are null.
            actionBar.setTitle(playlist?.name ?: activity.getString(R.string.common_playlist))
        }

        // In reorder mode the list and summary are left untouched, so incoming state cannot
        // overwrite the order being edited.
        if (!PlaylistDetailActivity.isReorderMode(activity)) {
            PlaylistDetailActivity.getAdapterOf(activity).submitSongs(currentValue.currentPlaylistSongs)
            PlaylistDetailActivity.getBinding(activity).summaryText.setText(PlaylistDetailActivity.formatSummaryOf(activity, currentValue.currentPlaylistSongs))
        }

        // Always runs, even in reorder mode; the message is set only for a missing playlist.
        PlaylistDetailActivity.onUiStateChanged(
            activity,
            currentValue.isLoading,
            if (currentValue.isPlaylistNotFound) {
                activity.getString(R.string.playlist_not_found)
            } else {
                null
            },
            currentValue.currentPlaylistSongs.isEmpty()
        )
    }
}
