package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow

/**
 * Emits, for each song list from [upstream], the song whose id is [songId], or null if none matches.
 */
class SongByIdFlow(
    private val upstream: Flow<Any?>,
    private val songId: String
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Each upstream emission yields exactly one downstream emission, possibly null.
        upstream.collect(FirstMatchingSongCollector(collector, songId))
    }
}
