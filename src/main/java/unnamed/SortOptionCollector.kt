/*
 * Stores each collected CollagePattern as currentCale in the state from
 * SettingsViewModel.exportState.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector as Emitter

class SortOptionCollector(private val vm: SettingsViewModel): Emitter<CollagePattern> {
    override suspend fun emit(value: CollagePattern) {
        updateSortOption(value)
    }

    suspend fun updateSortOption(option: CollagePattern) {
        val state = SettingsViewModel.exportState(vm)
        // Retries if another writer changed the state first, so their fields are kept.
        do {
            val current = state.value
        } while (!state.compareAndSet(current, current.copy(currentCale = option)))
    }
}
