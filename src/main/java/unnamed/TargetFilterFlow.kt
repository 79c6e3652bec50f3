/*
 * Maps each emitted song list to its first item whose id matches label, or null, through
 * TargetFilterCollector.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow

class TargetFilterFlow(private val upstream: Flow<List<SongItem>>, private val label: String) : Flow<SongItem?> {
    override suspend fun collect(collector: FlowCollector<SongItem?>) {
        upstream.collect(TargetFilterCollector(collector, label))
    }
}
