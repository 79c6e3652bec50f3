package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class LyricsStateEmitter(
    private val repository: ItemRepository
) : FlowCollector<StateCombination> {

    override suspend fun emit(value: StateCombination) {

        // Components are positional: player state, filter, queue, matching LyricsStateTransform's
        // argument order.
        val (state, filter, queue) = value

        repository.lyricsState.update {
            it.copy(
                playerState = state,
                queueState = queue,
                searchFilter = filter
            )
        }
    }
}
