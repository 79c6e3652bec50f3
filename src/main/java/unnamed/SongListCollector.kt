/*
 * Receives song lists from a flow and sorts each one with the playlist sort option read from
 * uiState at emit time. The sorted list is then stored as shebas in uiState.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SongListCollector(
    private val manager: LibraryViewModel
) : FlowCollector<List<SongItem>> {
    suspend fun updateSongs(songs: List<SongItem>) {
        val sortOption = manager.uiState.value.currentPlaylistSortOption
        val sortedSongs = manager.sortSongsForPlaylist(songs, sortOption)
        manager.uiState.update { it.copy(
            shebas = sortedSongs
        ) }
    }

    override suspend fun emit(value: List<SongItem>) {
        updateSongs(value)
    }
}
