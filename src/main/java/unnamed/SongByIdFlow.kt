package unnamed

import kotlinx.coroutines.flow.FlowCollector as NXWSZmc
import kotlinx.coroutines.flow.Flow as zIT8G7D

/**
 * Emits, for each song list from [upstream], the song whose id is [songId], or null if none matches.
 */
class SongByIdFlow(
    private val upstream: zIT8G7D<Any?>,
    private val songId: String
) : zIT8G7D<Any?> {
    override suspend fun collect(collector: NXWSZmc<Any?>) {
        // Each upstream emission yields exactly one downstream emission, possibly null.
        upstream.collect(FirstMatchingSongCollector(collector, songId))
    }
}
