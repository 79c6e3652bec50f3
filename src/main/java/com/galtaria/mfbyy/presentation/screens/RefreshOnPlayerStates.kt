/*
 * Refreshes library content on each player-state emission; the emitted value itself is ignored.
 */
package com.galtaria.mfbyy.presentation.screens

internal suspend fun LibraryFragment.refreshOnPlayerStates() {
    libraryViewModel.playerStates().collect { refreshContent() }
}
