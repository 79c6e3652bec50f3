package unnamed

import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow

/**
 * Flow that maps song entities to song models using the provided IDs order.
 */
class SongsByIdFlow(
    private val upstream: Flow<List<SongEntity>>,
    private val ids: List<String>,
) : Flow<List<Song>> {
    override suspend fun collect(collector: FlowCollector<List<Song>>) {
        // Each upstream list is reordered to follow ids, with a new collector per collection.
        upstream.collect(
            SongsByIdCollector(
                collector = collector,
                ids = ids,
            ),
        )
    }
}
