/*
 * Exposes a nullable Int flow as an Int flow: each collect wraps the collector so nulls arrive as
 * 0.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ForwardingFlow(private val upstream: Flow<Int?>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(ForwardingCollector(collector))
    }
}
