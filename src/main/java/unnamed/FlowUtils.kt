package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Returns collectors of the two known kinds as they are and wraps any other
 * collector so that it emits in [collectContext].
 */
internal fun <T> FlowCollector<T>.ensureSafeCollector(collectContext: CoroutineContext): FlowCollector<T> =
    when (this) {
        is SafeFlow -> this
        is SafeCollector<*> -> this
        else -> ContextPreservingCollector(this, collectContext)
    }

/**
 * Starts [block] with [value] in the caller's frame while the thread context
 * of [context] is installed, and restores the previous thread context when
 * the block completes or fails.
 */
internal suspend fun <T, V> withContextImpl(
    context: CoroutineContext, value: V,
    threadContext: Any? = threadContextOf(context),
    block: suspend (V) -> T
): T {
    // The context is installed before the block starts, so the block's first synchronous steps
    // already see it.
    val oldValue = updateThreadContext(context, threadContext)
    try {
        // Returns the block's result directly if it never suspends; otherwise the suspension
        // marker passes up.
        return suspendCoroutineUninterceptedOrReturn { continuation ->
            block.startCoroutineUninterceptedOrReturn(value, ContextContinuation(continuation, context))
        }
    } finally {
        // This also runs when the block suspends, so the caller's thread context is restored
        // before this frame returns.
        restoreThreadContext(context, oldValue)
    }
}

internal fun <T> FlowCollector<T>.toSafeCollector(context: CoroutineContext): FlowCollector<T> =
    ensureSafeCollector(context)
