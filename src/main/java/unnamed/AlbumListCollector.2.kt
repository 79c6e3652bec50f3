/*
 * Takes each emitted album list and sorts it through the view model for its current tab on the IO
 * dispatcher. It converts the result with toAlbumListState, then stores it in pendingAdds and
 * clears isLoading.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Album
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class AlbumListCollector(
    private val owner: MusicLibraryViewModel
) : FlowCollector<List<Album>> {
    override suspend fun emit(value: List<Album>) {
        collectAlbums(value)
    }

    suspend fun collectAlbums(albums: List<Album>) {
        // Sorting runs off the caller's context; state is updated after it returns.
        val sorted = withContext(Dispatchers.IO) {
            // currentTab is read on every emission, so lists that arrive after a tab change are
            // sorted for the new tab.
            owner.sortArtistsFor(albums, owner.currentTab.value).toAlbumListState()
        }
        owner.pendingAdds.value = sorted
        owner.isLoading.value = false
    }
}
