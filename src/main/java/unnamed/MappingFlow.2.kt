/*
 * Cold flow that maps each upstream list of song entities to domain items through SongMapper while
 * it is being collected.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappingFlow(private val upstream: Flow<List<SongEntity2>>) : Flow<List<SongItemDto>> {
    override suspend fun collect(collector: FlowCollector<List<SongItemDto>>) {
        // Each collect call starts a fresh upstream collection.
        upstream.collect(MappingCollector(collector))
    }

    class MappingCollector(private val downstream: FlowCollector<List<SongItemDto>>) :
        FlowCollector<List<SongEntity2>> {
        override suspend fun emit(value: List<SongEntity2>) {
            val mapped = value.map(SongMapper::toDomain)
            downstream.emit(mapped)
        }
    }
}
