/*
 * Wraps a source flow as a channel-backed operator whose buffering is set by context, capacity and
 * overflow policy, and passes collection straight through to that source.
 */
package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class BufferedFlow(
    source: Flow<Any?>,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = -3,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
) : SourceFlowOperator(
    source,
    context = context,
    capacity = capacity,
    onBufferOverflow = onBufferOverflow,
) {
    override fun getSource(): Flow<Any?> {
        return flow
    }

    /**
     * Returns a new instance over the same source with the given settings, leaving this one
     * unchanged.
     */
    override fun create(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): ChannelBackedFlow {
        return BufferedFlow(
            context = context,
            capacity = capacity,
            onBufferOverflow = onBufferOverflow,
            source = flow,
        )
    }

    override suspend fun flowCollect(collector: FlowCollector<Any?>) {
        flow.collect(collector)
    }
}
