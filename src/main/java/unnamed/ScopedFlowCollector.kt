package unnamed

import app.ArtistMapCollector
import kotlinx.coroutines.flow.Flow as Flow2
import kotlinx.coroutines.flow.FlowCollector as Emitter

class ScopedFlowCollector(
    private val flow: Flow2<Any?>
) : Flow2<Any?> {

    override suspend fun collect(collector: Emitter<Any?>) {
        // Wrap the downstream collector and collect the upstream flow into it
        val mappedCollector = ArtistMapCollector(collector)
        // Each collect builds its own wrapper, so concurrent collections share none.
        flow.collect(mappedCollector)
    }

}
