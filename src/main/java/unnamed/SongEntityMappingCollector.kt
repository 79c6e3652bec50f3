/*
 * Forwards each emitted value to the wrapped collector after mapping a SongEntity to a Song.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class SongEntityMappingCollector constructor(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null value is passed on as null without calling the mapper, and any other
        // non-SongEntity value throws on the cast.
        collector.emit((value as SongEntity?)?.let { SongMapper.toSong(it) })
    }

}
