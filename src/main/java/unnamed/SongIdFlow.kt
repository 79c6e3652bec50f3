/*
 * Exposes the song id of each upstream player state as a flow of nullable strings.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SongIdFlow(val upstream: Flow<PlayerState>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(SongIdMapper(collector))
    }
}
