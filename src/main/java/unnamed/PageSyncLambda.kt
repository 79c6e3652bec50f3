/*
 * Splits the input pair into source and key sets and runs PagerFlowLambda as the body of a cold
 * flow. It then relays the PagingData from the latest flow that body emits into the collector.
 */
package unnamed

import app.PagerFlowLambda
import androidx.paging.PagingData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow

class PageSyncLambda(
    private val repository: MediaRepositoryImpl,
    private val networkMode: NetworkMode,
    private val storageEntry: StorageEntry,
    private val count: Int,
) {
    suspend operator fun invoke(collector: FlowCollector<PagingData<MediaItemModel>>, input: Pair<Set<String>, Set<String>>) {
        val sources = input.first
        val keys = input.second
        // PagerFlowLambda gets both sets, the network mode, the storage entry and count, and
        // decides what the flow emits.
        val source = flow(PagerFlowLambda(repository, sources, keys, networkMode, storageEntry, count))
        // Only the most recently emitted pager flow is forwarded
        val mapped = source.flatMapLatest { it }
        collector.emitAll(mapped)
    }
}
