package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Each emitted Boolean replaces gamer in uiState through update, which is atomic.
 */
internal class BooleanStateCollector(
    private val manager: LibraryViewModel
) : FlowCollector<Boolean> {
    suspend fun updateFlag(flag: Boolean) {
        manager.uiState.update { it.copy(
            gamer = flag
        ) }
    }

    override suspend fun emit(value: Boolean) {
        updateFlag(value)
    }
}
