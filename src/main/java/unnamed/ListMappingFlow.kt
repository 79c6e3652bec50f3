/*
 * Routes upstream values through ListMappingCollector, so each collection receives immutable lists
 * instead of the raw values.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector as Emitter

class ListMappingFlow(private val upstream: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: Emitter<Any?>) {
        upstream.collect(ListMappingCollector(collector))
    }
}
