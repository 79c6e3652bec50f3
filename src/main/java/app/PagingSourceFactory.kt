package app

import unnamed.StorageEntry
import unnamed.NetworkMode
import androidx.paging.PagingSource

class PagingSourceFactory(
    private val repository: MediaRepositoryImpl,
    private val phase: List<String>,
    private val offline: Boolean,
    private val mode: NetworkMode,
    private val keyProvider: StorageEntry,
    private val limit: Int
) : () -> PagingSource<*, *> {

    /**
     * Pager calls this again after every invalidation; keyProvider.storageKey is read at that
     * moment, not at construction.
     */
    override fun invoke(): PagingSource<*, *> =
        repository.remoteDataSource.pagingSource(
            phase, offline, repository.toSourceIndex(mode),
            keyProvider.storageKey, limit
        )
}
