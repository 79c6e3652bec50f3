/*
 * Mirrors a syncing flag into the view model state and reports when syncing stops.
 */
package unnamed

import kotlinx.coroutines.flow.update

class SyncingStateObserver(private val viewModel: PlayerViewModel2) : kotlinx.coroutines.flow.FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        observeSyncing(value)
    }
    
    suspend fun observeSyncing(value: Boolean) {
        // Read before updating so only a true-to-false change triggers the report.
        val previousSyncing = viewModel.stateFlow.value.isSyncing
        viewModel.stateFlow.update { it.copy(isSyncing = value) }
        if (previousSyncing && !value) {
            viewModel.reportUnexpected("isSyncingStateFlow observer")
        }
    }
}
