/*
 * Collects sort-option snapshots and writes each one into the view model's appState, replacing the
 * five sort fields and keeping all other state.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class PlayerStateCollector(val viewModel: PlayerViewModel) : FlowCollector<SortOptionsSnapshot> {
    override suspend fun emit(value: SortOptionsSnapshot) {
        applyInput(value)
    }

    suspend fun applyInput(input: SortOptionsSnapshot) {
        // The update lambda may rerun if appState changes concurrently, so it only copies from the
        // state it receives.
        viewModel.appState.update { state ->
            state.copy(
                songSort = input.song,
                albumSort = input.album,
                artistSort = input.artist,
                folderSort = input.folder,
                favoriteSort = input.favorites
            )
        }
    }
}
