/*
 * Emits only the first slot as an Int; an empty array or a null first slot throws.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class ZipSuspendLambda : suspend (FlowCollector<Int>, Array<Int?>) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Int>,
        values: Array<Int?>,
    ) {
        @Suppress("UNCHECKED_CAST")
        collector.emit(values[0] as Int)
    }
}
