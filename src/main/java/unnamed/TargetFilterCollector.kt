/*
 * For each emitted list, passes downstream the first song whose id equals label, or null.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class TargetFilterCollector(private val downstream: FlowCollector<SongItem?>, private val label: String) : FlowCollector<List<SongItem>> {
    override suspend fun emit(value: List<SongItem>) {
        downstream.emit(value.find { it.id == label })
    }
}
