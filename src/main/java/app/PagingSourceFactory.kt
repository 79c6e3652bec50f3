/*
 * Supplies a Pager with PagingSource instances from the repository's remote data source, using Int
 * page keys and fixed query parameters.
 */
package app

import unnamed.MediaRepositoryImpl
import unnamed.StorageEntry
import unnamed.NetworkMode
import androidx.paging.PagingSource
import unnamed.MediaItemModel

class PagingSourceFactory(
    private val repository: MediaRepositoryImpl,
    private val phase: List<String>,
    private val offline: Boolean,
    private val mode: NetworkMode,
    private val keyProvider: StorageEntry,
    private val limit: Int
) : () -> PagingSource<Int, MediaItemModel> {

    /**
     * Every call asks the data source for a source, maps the network mode to an index and reads
     * storageKey at that moment.
     */
    override fun invoke(): PagingSource<Int, MediaItemModel> =
        repository.remoteDataSource.pagingSource(
            phase, offline, repository.toSourceIndex(mode),
            keyProvider.storageKey, limit
        )
}
