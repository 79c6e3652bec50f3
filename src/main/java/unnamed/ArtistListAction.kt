package unnamed

import kotlinx.coroutines.CoroutineScope

class ArtistListAction(private val viewModel: MusicLibraryViewModel, private val list: List<*>) : suspend (CoroutineScope) -> SubList {

    /**
     * Uses the folders value read when the block runs, not at construction.
     */
    override suspend fun invoke(p1: CoroutineScope): SubList =
        viewModel.sortAlbumsFor(list, viewModel.folders.value).toSubList()
}
