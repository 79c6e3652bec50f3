/*
 * Applies a chosen SortOption: with shouldCheck it persists a changed storageKey, then publishes
 * the option to artists and re-sorts pendingRemoves on Dispatchers.IO. With shouldCheck false,
 * nothing is saved and the option is applied even if unchanged.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StorageKeyChangeAction(private val shouldCheck: Boolean, private val viewModel: MusicLibraryViewModel, private val entry: SortOption) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        // Nothing to do when the selected storage is already the current one
        if (shouldCheck && viewModel.artists.value.storageKey == entry.storageKey) return Unit
        if (shouldCheck) {
            viewModel.cacheSettings.saveStorageKey(entry.storageKey)
        }
        viewModel.artists.value = entry
        val sortedAlbums = withContext(Dispatchers.IO, StorageKeyUpdateBlock(viewModel, entry))
        // pendingRemoves is both the sort's input, read inside the block, and its output.
        viewModel.pendingRemoves.value = sortedAlbums
        return Unit
    }
}
