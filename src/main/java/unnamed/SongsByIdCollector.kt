package unnamed

import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that maps song entities to song models using the provided IDs order.
 */
class SongsByIdCollector(
    private val collector: FlowCollector<List<Song>>,
    private val ids: List<String>,
) : FlowCollector<List<SongEntity>> {
    override suspend fun emit(value: List<SongEntity>) {
        // If two entities share an id, the later entity wins.
        val songsById = value.associate { song ->
            song.id.toString() to SongMapper.toSong(song)
        }
        // Output follows ids order; ids with no matching entity are dropped.
        val ordered = ids.mapNotNull { id ->
            songsById[id]
        }
        collector.emit(ordered)
    }
}
