/*
 * Resolves the phase list and offline flag for two id sets, then emits one Paging Pager flow whose
 * sources are built by PagingSourceFactory with the stored mode, key provider and limit.
 */
package app

import unnamed.MediaRepositoryImpl
import unnamed.StorageEntry
import unnamed.NetworkMode
import androidx.paging.Pager
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import unnamed.MediaItemModel
import kotlinx.coroutines.flow.FlowCollector

class PagerFlowLambda(
    private val repository: MediaRepositoryImpl,
    private val localIds: Set<String>,
    private val activeIds: Set<String>,
    private val mode: NetworkMode,
    private val keyProvider: StorageEntry,
    private val limit: Int
) : suspend (FlowCollector<Flow<PagingData<MediaItemModel>>>) -> Unit {
    override suspend operator fun invoke(emitter: FlowCollector<Flow<PagingData<MediaItemModel>>>) {
        // This lookup runs once per invocation, so every PagingSource the pager later creates,
        // including after invalidation, reuses these same phase and offline values.
        val (phase, offline) = repository.fetchSetsAndFlags(localIds, activeIds)
        // The emitter gets the Pager's flow itself, and loading starts only when that inner flow
        // is collected.
        emitter.emit(
            Pager(
                config = repository.pagingConfig,
                pagingSourceFactory = PagingSourceFactory(repository, phase, offline, mode, keyProvider, limit)
            ).flow
        )
    }
}
