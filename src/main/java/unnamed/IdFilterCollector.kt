/*
 * Emits, for each incoming song list, the first song whose id matches, or null when none does.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class IdFilterCollector(private val downstream: FlowCollector<SongItem?>, private val id: String):
    FlowCollector<List<SongItem>> {
    override suspend fun emit(value: List<SongItem>) {
        downstream.emit(value.find { it.id == id })
    }
}
