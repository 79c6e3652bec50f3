/*
 * Maps each emitted list of AlbumEntity items through AlbumMapper.toAlbum, one item at a time, and
 * forwards the resulting album list downstream.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Album
import kotlinx.coroutines.flow.FlowCollector

class AlbumListMappingCollector(
    private val downstream: FlowCollector<List<Album>>
) : FlowCollector<List<AlbumEntity>> {
    override suspend fun emit(value: List<AlbumEntity>) {
        downstream.emit(value.map(AlbumMapper::toAlbum))
    }
}
