/*
 * Wraps an upstream Flow so every collector receives values through a FlowDelegateCollector
 * wrapper.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow

class FlowDelegate(private val upstream: Flow<Any?>) : Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) =
            upstream.collect(FlowDelegateCollector(collector))
    }
