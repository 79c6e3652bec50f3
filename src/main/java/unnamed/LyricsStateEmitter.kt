/*
 * Copies a combined player state, search filter and queue state into the view model's lyrics
 * state.
 */
package unnamed

import com.galtaria.mfbyy.data.model.ContentType2
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class LyricsStateEmitter(
    private val repository: PlayerViewModel2
) : FlowCollector<StateCombination> {

    override suspend fun emit(value: StateCombination) {

        val (state, filter, queue) = value

        repository.lyricsState.update {
            // Each cast throws ClassCastException if its component is not the expected type,
            // leaving the state unchanged.
            it.copy(
                playerState = state as PlayerState,
                queueState = queue as PlayerState,
                searchFilter = filter as ContentType2
            )
        }
    }
}
