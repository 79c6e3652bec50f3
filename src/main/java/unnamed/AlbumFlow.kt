/*
 * Exposes an upstream flow of nullable album entities as a flow of mapped albums, with null
 * entities emitted as null.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Album
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow

/**
 * Flow that maps album entity to domain model.
 */
class AlbumFlow(
    private val upstream: Flow<AlbumEntity?>,
) : Flow<Album?> {
    override suspend fun collect(collector: FlowCollector<Album?>) {
        // Each collect call collects the upstream again.
        upstream.collect(
            AlbumMappingCollector(collector = collector),
        )
    }
}
