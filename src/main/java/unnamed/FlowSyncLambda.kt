/*
 * Turns a pair of source and key sets into a paging stream. A cold flow first asks the repository
 * for sets and a flag, then wraps them in a Pager and emits its flow. That flow is flattened into
 * the collector.
 */
package unnamed

import androidx.paging.Pager
import androidx.paging.PagingData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow

class FlowSyncLambda(private val repository: MediaRepositoryImpl, private val networkMode: NetworkMode, private val storageEntry: StorageEntry) {
    suspend operator fun invoke(collector: FlowCollector<PagingData<MediaItemModel>>, pair: Pair<Set<String>, Set<String>>) {
        val sources = pair.first
        val keys = pair.second
        val source = flow {
            // Runs once each time the flow is collected and before the Pager exists. The returned
            // sets and flag are captured by the factory below.
            val pair = repository.fetchSetsAndFlags(
                sources,
                keys
            );  val sets = pair.first;  val flag = pair.second
            // The Pager calls this factory for every new paging source, so each invalidation
            // reuses the same sets, flag, source index and storage key.
            val pager = Pager(
                config = repository.pagingConfig,
                pagingSourceFactory = {
                    repository.remoteDataSource.createPagingSource(
                        sets,
                        flag,
                        repository.toSourceIndex(networkMode),
                        storageEntry.storageKey
                    )
                }
            )

            emit(pager.flow)
        }
        // Only the most recently emitted pager flow is forwarded
        val mapped = source.flatMapLatest { it }
        collector.emitAll(mapped)
    }
}
