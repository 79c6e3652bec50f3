/*
 * Maps each emitted player state to its current song and forwards that song downstream.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.flow.FlowCollector as Emitter

class SongMappingCollector(
    private val collector: Emitter<Any?>
) : Emitter<Any?> {
    override suspend fun emit(value: Any?) {
        // A value that is not a StablePlayerState makes this cast throw.
        val playerState = value as StablePlayerState
        val song = playerState.currentSong
        collector.emit(song)
    }
}
