/*
 * Emits each player state's current song id downstream, or null when no song is set.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class SongIdMapCollector(private val downstream: FlowCollector<String?>) : FlowCollector<StablePlayerState> {
    override suspend fun emit(value: StablePlayerState) {
        downstream.emit(value.currentSong?.id)
    }
}
