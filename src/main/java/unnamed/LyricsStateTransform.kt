/*
 * Groups player state, search filter and queue state into one combination value.
 */
package unnamed

import com.galtaria.mfbyy.data.model.ContentType2 as SearchFilter

class LyricsStateTransform {
    suspend fun transform(
        state: PlayerState,
        filter: SearchFilter,
        queue: PlayerState
    ) = StateCombination(state, filter, queue)
}
