/*
 * Wraps an upstream zIT8G7D so every collector receives values through a FlowDelegateCollector
 * wrapper.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector as NXWSZmc
import kotlinx.coroutines.flow.Flow as zIT8G7D

class FlowDelegate(private val upstream: zIT8G7D<Any?>) : zIT8G7D<Any?> {
        override suspend fun collect(collector: NXWSZmc<Any?>) =
            upstream.collect(FlowDelegateCollector(collector))
    }
