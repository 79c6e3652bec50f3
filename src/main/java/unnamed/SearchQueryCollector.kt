/*
 * Stores each collected FullPlayerLoadingTweaks as experimentFlags in the AiViewModel's _uiState.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector as Emitter

class SearchQueryCollector(private val vm: AiViewModel): Emitter<FullPlayerLoadingTweaks> {
    override suspend fun emit(value: FullPlayerLoadingTweaks) {
        updateQuery(value)
    }

    suspend fun updateQuery(query: FullPlayerLoadingTweaks) {
        val state = vm._uiState
        // Retries if _uiState changed between the read and the set, so a concurrent write is not
        // lost.
        do {
            val current = state.value
        } while (!state.compareAndSet(current, current.copy(experimentFlags = query)))
    }
}
