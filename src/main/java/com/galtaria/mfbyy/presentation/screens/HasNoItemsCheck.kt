package com.galtaria.mfbyy.presentation.screens

import unnamed.PlaylistUiState

class HasNoItemsCheck {
    /**
     * Returns true once available songs have finished loading, whatever the list holds.
     */
    suspend fun invokeTyped(state: PlaylistUiState): Boolean {
        return !(state.areAvailableSongsLoading)
    }
}
