/*
 * Stores each collected Boolean as useCollageStyle in the state from
 * SettingsViewModel.exportState.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector as Emitter

class ToggleFlagCollector(private val vm: SettingsViewModel): Emitter<Boolean> {
    override suspend fun emit(value: Boolean) {
        updateFlag(value)
    }

    suspend fun updateFlag(value: Boolean) {
        val state = SettingsViewModel.exportState(vm)
        // Retries if another writer changed the state first, so their fields are kept.
        do {
            val current = state.value
        } while (!state.compareAndSet(current, current.copy(useCollageStyle = value)))
    }
}
