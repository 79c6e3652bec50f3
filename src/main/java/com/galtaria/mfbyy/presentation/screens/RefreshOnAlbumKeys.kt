/*
 * Refreshes library content on every album-key emission, suspending while the flow is collected.
 */
package com.galtaria.mfbyy.presentation.screens

internal suspend fun LibraryFragment.refreshOnAlbumKeys() {
    libraryViewModel.repository().observeAlbumKeys().collect { refreshContent() }
}
