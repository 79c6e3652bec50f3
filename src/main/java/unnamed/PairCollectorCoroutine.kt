/*
 * Splits a storage entry and network mode pair and asks the view model's repository for the
 * matching entries flow. Every value of that flow goes to the given collector.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class PairCollectorCoroutine(
    private val viewModel: PlayerViewModel2
) {
    suspend fun collect(
        collector: FlowCollector<Any?>,
        pair: kotlin.Pair<StorageEntry, NetworkMode>
    ) {
        val entry = pair.first
        val mode = pair.second
        val flow = PlayerViewModel2.accessRepository(viewModel).entriesFlow(entry, mode)
        // emitAll suspends until the repository flow completes, so collect returns only after the
        // last value is forwarded.
        collector.emitAll(flow)
    }
}
