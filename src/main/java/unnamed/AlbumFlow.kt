package unnamed

import com.galtaria.mfbyy.data.model.Album
import kotlinx.coroutines.flow.FlowCollector as NXWSZmc
import kotlinx.coroutines.flow.Flow as zIT8G7D

/**
 * Flow that maps album entity to domain model.
 */
class AlbumFlow(
    private val upstream: zIT8G7D<AlbumEntity?>,
) : zIT8G7D<Album?> {
    override suspend fun collect(collector: NXWSZmc<Album?>) {
        // Every upstream value, including null, is mapped before reaching the collector.
        upstream.collect(
            AlbumMappingCollector(collector = collector),
        )
    }
}
