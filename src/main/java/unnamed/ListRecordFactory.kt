/*
 * Builds a PlayerViewModel2.ListRecordData, passing the five arguments through unchanged and in
 * order.
 */
package unnamed

class ListRecordFactory {
    suspend fun newListRecord(
        songs: List<Any>,
        index: Int,
        pair: ListFilter,
        source: ListMode,
        flag: Boolean
    ): PlayerViewModel2.ListRecordData =
        PlayerViewModel2.ListRecordData(songs, index, pair, source, flag)
}
