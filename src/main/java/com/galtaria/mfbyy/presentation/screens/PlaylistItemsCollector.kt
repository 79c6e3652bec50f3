package com.galtaria.mfbyy.presentation.screens

/**
 * Suspends while uiState emits, passing each state to a UiStateCollector for this activity.
 */
internal suspend fun PlaylistItemsCollector(activity: PlaylistDetailActivity) {
    activity.getViewModelOf<PlaylistDetailViewModel>().uiState.collect(UiStateCollector(activity))
}
