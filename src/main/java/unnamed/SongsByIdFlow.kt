package unnamed

import com.galtaria.mfbyy.data.model.Song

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
