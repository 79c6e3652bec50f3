/*
 * Turns each emitted song list into its first song with a matching id, or null.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class FirstMatchingSongCollector(
    private val collector: FlowCollector<Any?>,
    private val songId: String
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A value that is not a list fails the cast.
        collector.emit((value as List<*>).find { song -> (song as SongItem).id == songId })
    }
}
