package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Hands each value [FlowDelegate] receives on to the collector it wraps, unchanged. */
class FlowDelegateCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = downstream.emit(value)
}
