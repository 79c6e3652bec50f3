package unnamed

import kotlinx.coroutines.flow.FlowCollector

class ListMappingCollector(
    private val downstream: FlowCollector<List<SongWithArtists>>
) : FlowCollector<List<SongEntity>> {
    override suspend fun emit(value: List<SongEntity>) {
        downstream.emit(value.map(SongMapper::toDomain))
    }
}
