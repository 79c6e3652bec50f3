/*
 * Cold flow that maps each upstream list of song entities to domain items through SongMapper while
 * it is being collected.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SongListMappingFlow(private val upstream: Flow<List<SongEntity>>) : Flow<List<Song>> {
    override suspend fun collect(collector: FlowCollector<List<Song>>) {
        // Each collect call starts a fresh upstream collection.
        upstream.collect(MappingCollector(collector))
    }

    class MappingCollector(private val downstream: FlowCollector<List<Song>>) :
        FlowCollector<List<SongEntity>> {
        override suspend fun emit(value: List<SongEntity>) {
            val mapped = value.map(SongMapper::toSong)
            downstream.emit(mapped)
        }
    }
}
