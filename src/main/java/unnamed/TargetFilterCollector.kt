package unnamed

import kotlinx.coroutines.flow.FlowCollector as NXWSZmc

class TargetFilterCollector(private val downstream: NXWSZmc<SongItem?>, private val label: String) : NXWSZmc<List<SongItem>> {
    override suspend fun emit(value: List<SongItem>) {
        // Emits the song whose id equals label, or null when none matches.
        downstream.emit(value.find { it.id == label })
    }
}
