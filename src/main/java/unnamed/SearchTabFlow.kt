/*
 * Routes upstream values through SearchTabCollector, emitting the decoded tab list or the default
 * order.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector as Emitter

class SearchTabFlow(private val upstream: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: Emitter<Any?>) {
        upstream.collect(SearchTabCollector(collector))
    }
}
