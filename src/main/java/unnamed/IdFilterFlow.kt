/*
 * Turns a flow of song lists into a flow of the song with the given id, or null, one emission per
 * list.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IdFilterFlow(private val upstream: Flow<List<SongItem>>, private val id: String): Flow<SongItem?> {
    override suspend fun collect(collector: FlowCollector<SongItem?>) {
        upstream.collect(IdFilterCollector(collector, id))
    }
}
