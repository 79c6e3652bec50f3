/*
 * Suspends while passing each emitted UI state to UiStateCollector.
 */
package com.galtaria.mfbyy.presentation.screens

import unnamed.LibraryViewModel

internal suspend fun PlaylistItemsCollector(activity: PlaylistDetailActivity) {
    activity.viewModel.uiState.collect(UiStateCollector(activity))
}
