package unnamed

import kotlinx.coroutines.CoroutineScope

class StorageKeyUpdateBlock(private val viewModel: MusicLibraryViewModel, private val entry: StorageEntry) : suspend (CoroutineScope) -> SubList {

    /**
     * Takes pendingRemoves as it is when the block runs, not at construction.
     */
    override suspend fun invoke(p1: CoroutineScope): SubList =
        viewModel.sortSongsFor(viewModel.pendingRemoves.value, entry).toSubList()
}
