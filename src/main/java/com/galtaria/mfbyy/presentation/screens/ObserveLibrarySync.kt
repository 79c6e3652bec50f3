package com.galtaria.mfbyy.presentation.screens

internal suspend fun DailyMixActivity.observeLibrarySync() {
    // Shows the swipe-refresh spinner while a sync runs and hides it when it ends.
    val libraryViewModel = peekLibraryViewModel()
    // Suspends until the flow completes or the calling coroutine is cancelled.
    libraryViewModel.syncingState.collect(LibrarySyncCollector(this))
}
