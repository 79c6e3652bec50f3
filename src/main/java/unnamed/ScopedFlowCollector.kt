package unnamed

import app.ArtistMapCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector as Emitter

class ScopedFlowCollector(
    private val flow: Flow<Any?>
) : Flow<Any?> {

    override suspend fun collect(collector: Emitter<Any?>) {
        // Wrap the downstream collector and collect the upstream flow into it
        val mappedCollector = ArtistMapCollector(collector)
        // Each collect builds its own wrapper, so concurrent collections share none.
        flow.collect(mappedCollector)
    }

}
