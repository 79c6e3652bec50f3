/*
 * Each collect subscribes the source through a MappingCollector, so downstream receives
 * AlbumWithArtists lists.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappingFlow(private val source: Flow<List<AlbumEntity>>) : Flow<List<AlbumWithArtists>> {
    override suspend fun collect(collector: FlowCollector<List<AlbumWithArtists>>) {
        source.collect(MappingCollector(collector))
    }
}
