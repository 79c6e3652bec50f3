package unnamed

import kotlinx.coroutines.flow.FlowCollector

class MappingCollector(
    private val downstream: FlowCollector<List<AlbumWithArtists>>
) : FlowCollector<List<AlbumEntity>> {
    override suspend fun emit(value: List<AlbumEntity>) {
        downstream.emit(value.map(AlbumMapper::toDomain))
    }
}
