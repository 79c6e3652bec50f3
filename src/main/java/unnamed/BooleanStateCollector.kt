package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Each emitted Boolean replaces showTelegramCloudPlaylists in uiState through update, which is atomic.
 */
internal class BooleanStateCollector(
    private val manager: LibraryViewModel
) : FlowCollector<Boolean> {
    suspend fun updateFlag(flag: Boolean) {
        manager.uiState.update { it.copy(
            showTelegramCloudPlaylists = flag
        ) }
    }

    override suspend fun emit(value: Boolean) {
        updateFlag(value)
    }
}
