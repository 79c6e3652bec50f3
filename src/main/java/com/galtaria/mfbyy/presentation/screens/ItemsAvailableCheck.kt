/*
 * Reports true while available songs load or when any exist, exactly negating HasNoItemsCheck.
 */
package com.galtaria.mfbyy.presentation.screens

import unnamed.PlaylistUiState

class ItemsAvailableCheck {
    suspend fun invokeTyped(state: PlaylistUiState): Boolean {
        return (state.areAvailableSongsLoading || (state.availableSongs.isNotEmpty()))
    }
}
