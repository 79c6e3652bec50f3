/*
 * Turns a flow of PlayerState2 into a flow of the current song's id, wrapping the downstream
 * collector in SongIdCollector.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedFlow(private val upstream: Flow<PlayerState2>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(SongIdCollector(collector))
    }

    class SongIdCollector(private val downstream: FlowCollector<String?>) : FlowCollector<PlayerState2> {
        override suspend fun emit(playerState: PlayerState2) {
            // A state with no song emits null instead of being skipped.
            downstream.emit(playerState.song?.id)
        }
    }
}
