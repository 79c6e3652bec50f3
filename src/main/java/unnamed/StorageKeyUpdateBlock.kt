/*
 * Sorts whatever pendingRemoves holds when the block runs by the given SortOption, returning an
 * immutable list that the caller writes back to pendingRemoves.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Song
import kotlinx.collections.immutable.ImmutableList as SubList
import kotlinx.collections.immutable.toImmutableList as toSubList
import kotlinx.coroutines.CoroutineScope

class StorageKeyUpdateBlock(private val viewModel: MusicLibraryViewModel, private val entry: SortOption) : suspend (CoroutineScope) -> SubList<Song> {

    override suspend fun invoke(p1: CoroutineScope): SubList<Song> =
        viewModel.sortSongsFor(viewModel.pendingRemoves.value, entry).toSubList()
}
