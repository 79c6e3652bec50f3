/*
 * Maps each emitted library tab to its list of sort options and passes that list downstream.
 */
package unnamed

import android.os.Trace

class SortOptionsCollector(private val upstream: kotlinx.coroutines.flow.FlowCollector<List<SortOption>>) : kotlinx.coroutines.flow.FlowCollector<LibraryTab> {
    override suspend fun emit(value: LibraryTab) {
        Trace.beginSection("PlayerViewModel.availableSortOptionsMapping")
        val options = try {
            when (value) {
                LibraryTab.SONGS -> SortOption.SONGS
                LibraryTab.ALBUMS -> SortOption.ALBUMS
                LibraryTab.ARTISTS -> SortOption.ARTISTS
                LibraryTab.PLAYLISTS -> SortOption.PLAYLISTS
                LibraryTab.FOLDERS -> SortOption.FOLDERS
                LibraryTab.LIKED -> SortOption.LIKED
            }
        } finally {
            Trace.endSection()
        }
        // Emitting after the section ends keeps downstream time out of the trace; the finally
        // closes the section even if mapping throws.
        upstream.emit(options)
    }
}
