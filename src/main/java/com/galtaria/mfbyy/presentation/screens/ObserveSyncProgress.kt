/*
 * Passes the fragment each pairing of sync flag and scan progress, starting once both flows have
 * emitted and repeating whenever either changes.
 */
package com.galtaria.mfbyy.presentation.screens

import kotlinx.coroutines.flow.combine

internal suspend fun LibraryFragment.observeSyncProgress() {
    // Observe sync state and scan progress
    combine(syncViewModel.syncingState, syncViewModel.scanState) { isSyncing, progress ->
        isSyncing to progress
    }.collect { (isSyncing, progress) ->
        onSyncProgress(isSyncing, progress)
    }
}
