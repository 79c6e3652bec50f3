package unnamed

import android.os.Trace

class SortOptionsCollector(private val upstream: kotlinx.coroutines.flow.FlowCollector<List<StorageEntry>>) : kotlinx.coroutines.flow.FlowCollector<LibraryTab> {
    override suspend fun emit(value: LibraryTab) {
        // The finally block closes the trace section even if the mapping throws. The emit happens
        // after the section ends, so downstream work is not counted in this trace.
        Trace.beginSection("PlayerViewModel.availableSortOptionsMapping")
        val options = try {
            when (value) {
                LibraryTab.SONGS -> StorageEntry.SONGS
                LibraryTab.ALBUMS -> StorageEntry.ALBUMS
                LibraryTab.ARTISTS -> StorageEntry.ARTISTS
                LibraryTab.PLAYLISTS -> StorageEntry.PLAYLISTS
                LibraryTab.FOLDERS -> StorageEntry.FOLDERS
                LibraryTab.LIKED -> StorageEntry.LIKED
            }
        } finally {
            Trace.endSection()
        }
        upstream.emit(options)
    }
}
