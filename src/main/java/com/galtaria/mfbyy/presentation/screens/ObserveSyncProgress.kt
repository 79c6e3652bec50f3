package com.galtaria.mfbyy.presentation.screens

import unnamed.zipFlows

/**
 * Suspends while collecting; each combined emission reaches onSyncProgress as one sync-state and
 * progress pair.
 */
internal suspend fun LibraryFragment.observeSyncProgress() {
    // Observe sync state and scan progress
    zipFlows(syncViewModel.syncState(), syncViewModel.scanProgress()) { isSyncing, progress ->
        isSyncing to progress
    }.collect { (isSyncing, progress) ->
        onSyncProgress(isSyncing, progress)
    }
}
