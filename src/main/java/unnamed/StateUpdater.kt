/*
 * Stores each collected network mode in the view model state's networkMode field, keeping other
 * fields as they are.
 */
package unnamed

import kotlinx.coroutines.flow.update

class StateUpdater(private val viewModel: PlayerViewModel2) : kotlinx.coroutines.flow.FlowCollector<NetworkMode> {
    override suspend fun emit(value: NetworkMode) {
        update(value)
    }
    
    suspend fun update(value: NetworkMode) {
        viewModel.stateFlow.update { it.copy(networkMode = value) }
    }
}
