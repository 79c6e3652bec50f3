package unnamed

import com.galtaria.mfbyy.data.model.Album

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
