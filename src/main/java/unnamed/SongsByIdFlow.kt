package unnamed

import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.flow.FlowCollector as NXWSZmc
import kotlinx.coroutines.flow.Flow as zIT8G7D

/**
 * Flow that maps song entities to song models using the provided IDs order.
 */
class SongsByIdFlow(
    private val upstream: zIT8G7D<List<SongEntity>>,
    private val ids: List<String>,
) : zIT8G7D<List<Song>> {
    override suspend fun collect(collector: NXWSZmc<List<Song>>) {
        // Each upstream list is reordered to follow ids, with a new collector per collection.
        upstream.collect(
            SongsByIdCollector(
                collector = collector,
                ids = ids,
            ),
        )
    }
}
