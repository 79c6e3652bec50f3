package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlin.coroutines.CoroutineContext

/**
 * kotlinx's ChannelFlow under the names its subclass BlockChannelFlow overrides: produceImpl
 * fills the flow's channel (ChannelFlow's collectTo), copyWith makes the fused copy (its create).
 */
@OptIn(InternalCoroutinesApi::class)
abstract class ProducerFlow<T>(
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
    abstract suspend fun produceImpl(scope: ProducerScope<T>)

    abstract fun copyWith(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): ProducerFlow<T>

    override suspend fun collectTo(scope: ProducerScope<T>) = produceImpl(scope)

    override fun create(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): ChannelFlow<T> =
        copyWith(context, capacity, onBufferOverflow)
}
