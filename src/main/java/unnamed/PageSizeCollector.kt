/*
 * Stores each collected Int as pageSize in the state from SettingsViewModel.exportState.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector as Emitter

class PageSizeCollector(private val vm: SettingsViewModel):Emitter<Int> {
    override suspend fun emit(value: Int) {
        updatePageSize(value)
    }

    suspend fun updatePageSize(size: Int) {
        val state = SettingsViewModel.exportState(vm)
        // Retries if another writer changed the state first, so their fields are kept.
        do {
            val current = state.value
        } while (!state.compareAndSet(current, current.copy(pageSize = size)))
    }
}
