package unnamed

import com.galtaria.mfbyy.data.model.Album
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope

class ArtistListAction(private val viewModel: MusicLibraryViewModel, private val list: List<Album>) : suspend (CoroutineScope) -> ImmutableList<Album> {

    /**
     * Uses the folder storage read when the block runs, not at construction.
     */
    override suspend fun invoke(p1: CoroutineScope): ImmutableList<Album> =
        viewModel.sortAlbumsFor(list, viewModel.folderStorage.value).toImmutableList()
}
