package com.galtaria.mfbyy.presentation.screens

class PinnedStateLambda(private val fragment: LibraryFragment) {
    /** Refreshes content on every playlist view-model state update. */
    suspend fun launch() {
        // The emitted state is unused; any update only refreshes content.
        fragment.getPlaylistViewModel().uiState.collect {
            fragment.refreshContent()
        }
    }
}
