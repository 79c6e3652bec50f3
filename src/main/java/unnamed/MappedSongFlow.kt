/*
 * Exposes each upstream player state's current song id as its own flow, through
 * SongIdMapCollector.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedSongFlow(private val upstream: Flow<StablePlayerState>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(SongIdMapCollector(collector))
    }
}
