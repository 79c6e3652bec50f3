package com.galtaria.mfbyy.presentation.screens

import unnamed.PlaylistUiState

class HasNoItemsCheck {
    /**
     * Returns true once available songs have finished loading and the list holds none.
     */
    suspend fun invokeTyped(state: PlaylistUiState): Boolean {
        return !(state.areAvailableSongsLoading) && state.availableSongs.isEmpty()
    }
}
