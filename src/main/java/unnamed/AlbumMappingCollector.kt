package unnamed

import com.galtaria.mfbyy.data.model.Album
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that maps album entity to domain model.
 */
class AlbumMappingCollector(
    private val collector: FlowCollector<Album?>,
) : FlowCollector<AlbumEntity?> {
    override suspend fun emit(value: AlbumEntity?) {
        // A null entity is forwarded as a null album rather than skipped.
        val album = value?.let { entity -> AlbumMapper.toAlbum(entity) }
        collector.emit(album)
    }
}
