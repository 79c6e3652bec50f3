/*
 * Each collect subscribes the source through an AlbumListMappingCollector, so downstream receives
 * album lists.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Album
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AlbumListMappingFlow(private val source: Flow<List<AlbumEntity>>) : Flow<List<Album>> {
    override suspend fun collect(collector: FlowCollector<List<Album>>) {
        source.collect(AlbumListMappingCollector(collector))
    }
}
