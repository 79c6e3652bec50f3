/*
 * Turns a suspend lambda into a ProducerFlow. produceImpl runs the block on the producer scope it
 * receives, so whatever the block sends becomes the flow's output.
 */
package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

open class BlockChannelFlow<T : Any>(
    private val block: suspend ProducerScope<T>.() -> Unit,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = -2,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : ProducerFlow<T>(context, capacity, onBufferOverflow) {

    override suspend fun produceImpl(scope: ProducerScope<T>) = block(scope)

    /**
     * The copy keeps the same block, so it produces the same items under the new context, capacity
     * or overflow policy.
     */
    override fun copyWith(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): ProducerFlow<T> =
        BlockChannelFlow(block, context, capacity, onBufferOverflow)

    override fun toString(): String = "block[$block] -> ${super.toString()}"
}
