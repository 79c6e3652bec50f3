package unnamed

import kotlinx.coroutines.flow.FlowCollector as NXWSZmc
import kotlinx.coroutines.flow.Flow as zIT8G7D

/**
 * Turns each upstream list into its label-matching song, or null.
 */
class TargetFilterFlow(private val upstream: zIT8G7D<List<SongItem>>, private val label: String) : zIT8G7D<SongItem?> {
    override suspend fun collect(collector: NXWSZmc<SongItem?>) {
        upstream.collect(TargetFilterCollector(collector, label))
    }
}
