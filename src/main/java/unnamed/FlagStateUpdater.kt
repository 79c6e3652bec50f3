/*
 * Collects Boolean values and writes each into the isExoReady field of the view model's state
 * flow, leaving other fields unchanged.
 */
package unnamed

import kotlinx.coroutines.flow.update

class FlagStateUpdater(private val viewModel: PlayerViewModel2) : kotlinx.coroutines.flow.FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        updateFlag(value)
    }
    
    suspend fun updateFlag(value: Boolean) {
        viewModel.stateFlow.update { it.copy(isExoReady = value) }
    }
}
