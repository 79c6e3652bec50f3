package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class LyricsEnabledCollector(
    private val repository: PlayerViewModel2
) : FlowCollector<Boolean> {

    /**
     * Lyrics state is rewritten only inside the callback, never directly in this method.
     */
    override suspend fun emit(value: Boolean) {

        // The handler hands back a state transform that is applied to the lyrics state
        repository.lastEnabledState.update(value) { transform ->
            repository.lyricsState.update { current -> transform(current) }
        }
    }
}
