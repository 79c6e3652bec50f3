/*
 * Maps each player state to its song's id, emitting null when no song is set.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class SongIdMapper(val downstream: FlowCollector<String?>) : FlowCollector<PlayerState> {
    override suspend fun emit(value: PlayerState) {
        val songId = value.playerSong?.id
        downstream.emit(songId)
    }
}
