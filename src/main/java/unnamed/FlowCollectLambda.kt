package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector as Emitter
import kotlinx.coroutines.flow.emitAll

/** Re-emits every value coming from [flow] into [collector]. */
class FlowCollectLambda<T : Any> : suspend (Emitter<T>, Flow<T>) -> Unit {
    override suspend operator fun invoke(collector: Emitter<T>, flow: Flow<T>) {
        // Suspends until flow completes; values reach collector in their original order.
        collector.emitAll(flow)
    }
}
