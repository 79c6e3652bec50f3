package unnamed

import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector as Emitter

class CombineFlow(private val flows: Array<Flow<Any?>>) : Flow<SettingsSnapshot> {
    override suspend fun collect(collector: Emitter<SettingsSnapshot>) {
        // The order of flows fixes the indices CombineTransform reads.
        combineFlows(
            collector,
            flows,
            ArrayFactory(flows),
            CombineTransform()
        )
    }
}

/**
 * kotlinx's combine loop: waits for a value from every flow, then after each new value hands
 * [transform] a fresh array from [arrayFactory] holding the latest value of each flow.
 */
suspend inline fun <reified T, R> combineFlows(
    collector: Emitter<R>,
    flows: Array<Flow<T>>,
    noinline arrayFactory: () -> Array<T?>?,
    noinline transform: suspend Emitter<R>.(Array<T?>) -> Unit
) = combineTransform(*flows) { values: Array<T> ->
    transform(this, values.copyInto(arrayFactory()!!))
}.collect(collector)
