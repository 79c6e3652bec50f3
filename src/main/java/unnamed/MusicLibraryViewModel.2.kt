package unnamed

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.galtaria.mfbyy.data.model.Album
import com.galtaria.mfbyy.data.model.Artist
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.update

class MusicLibraryViewModel internal constructor(
    private val app: Application,
    private val libraryRepository: LibraryRepository,
    private val artistRepository: ArtistRepository,
    private val fileRepository: FileRepository,
    private val albumRepository: AlbumRepository,
    private val settingsRepository: SettingsRepository,
    private val networkStateMonitor: NetworkStateMonitor,
) : ViewModel() {

    fun selectLibraryTab(index: Int) {
        // Out-of-range indexes are clamped, so -1 selects tab 0 and 9 selects tab 3.
        currentTab.update { index.coerceIn(0, LIBRARY_TABS.lastIndex) }
    }

    fun updateAlbumSearch(query: String) {
        pendingUpdates.update { query }
    }

    fun updateArtistSearch(query: String) {
        pendingAdds.update { query }
    }

    fun clearAlbumMetadata(albumId: String) {
        // Fire-and-forget on IO; the work is cancelled if the ViewModel is cleared first.
        viewModelScope.launch(Dispatchers.IO) {
            libraryRepository.clearAlbumMetadata(albumId)
        }
    }

    fun replaceAlbumMetadata(
        albumId: String,
        title: String,
        artists: List<String>,
        year: Int,
        genre: String,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            libraryRepository.replaceAlbumMetadata(
                albumId = albumId,
                title = title,
                year = year,
                genre = genre,
                artists = artists,
            )
        }
    }

    fun deleteAlbum(albumId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            libraryRepository.deleteAlbum(albumId)
        }
    }

    fun toggleFullSortMode(fullSort: Boolean) {
        viewModelScope.launch {
            settingsRepository.saveFullSortMode(fullSort)
        }
    }

    // Without persist, the storage is applied without the equality check and without saving it.
    fun selectStorage(persist: Boolean, storage: StorageEntry) {
        viewModelScope.launch {
            // When persisting, reselecting the current key returns early, so the setting is not
            // saved again and the lists are not re-sorted.
            if (persist && artistStorage.value.storageKey == storage.storageKey) {
                return@launch
            }

            if (persist) {
                // The key is saved before the in-memory state changes, so the stored setting and
                // the shown storage match once this finishes.
                settingsRepository.saveSelectedStorage(storage.storageKey)
            }
            artistStorage.value = storage
            // Sorting runs on the IO dispatcher and the result is assigned back on the scope's
            // main dispatcher.
            artistList.value = withContext(Dispatchers.IO) {
                sortArtistsFor(artistList.value, storage).toPersistentList()
            }
        }
    }

    /**
     * Same rules as selectStorage, applied to the folder storage and album list: without persist,
     * no equality check and no save.
     */
    fun selectFolderStorage(persist: Boolean, storage: StorageEntry) {
        viewModelScope.launch {
            if (persist && folderStorage.value.storageKey == storage.storageKey) {
                return@launch
            }

            if (persist) {
                settingsRepository.saveSelectedFolderStorage(storage.storageKey)
            }
            folderStorage.value = storage
            // The current album list is re-sorted for the new storage rather than reloaded.
            albumList.value = withContext(Dispatchers.IO) {
                sortAlbumsFor(albumList.value, storage).toPersistentList()
            }
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun observeStorageLibrary(source: Flow<Pair<StorageEntry, NetworkMode>>) =
        source.flatMapLatest { (storage, mode) ->
            libraryRepository.observeLibrary(storage, mode)
        }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun observeModeLibrary(source: Flow<NetworkMode>) =
        source.flatMapLatest { mode ->
            libraryRepository.observeLibrary(mode)
        }

    companion object {
        val LIBRARY_TABS = listOf("专辑库", "歌手库", "文件夹", "统计")

        // A set flag forces the online mode.
        private fun mapStatus(status: NetworkMode, online: Boolean): NetworkMode {
            return if (online) NetworkMode.ONLINE else status
        }

        private class YearDescComparator : Comparator<Album> {
            override fun compare(a: Album, b: Album): Int {
                // Arguments are swapped for descending order, so year 2021 sorts before 2019.
                return compareValues(b.year, a.year)
            }
        }

        private class TitleIgnoreCaseComparator(
            private val next: Comparator<Album>,
        ) : Comparator<Album> {
            override fun compare(a: Album, b: Album): Int {
                // The title is compared only when the wrapped comparator ties.
                val baseCompare = next.compare(a, b)
                return if (baseCompare != 0) {
                    baseCompare
                } else {
                    // Lowercasing both titles makes "abbey" and "Abbey" equal here.
                    compareValues(a.title.lowercase(), b.title.lowercase())
                }
            }
        }

        private class SongCountDescComparator : Comparator<FileEntry> {
            override fun compare(a: FileEntry, b: FileEntry): Int {
                // Descending: a folder with 40 songs sorts before one with 12.
                return compareValues(b.totalSongCount, a.totalSongCount)
            }
        }

        private class SubFolderCountDescComparator : Comparator<FileEntry> {
            override fun compare(a: FileEntry, b: FileEntry): Int {
                return compareValues(b.totalSubFolderCount, a.totalSubFolderCount)
            }
        }

        private class PathTieBreakComparator(
            private val next: Comparator<FileEntry>,
        ) : Comparator<FileEntry> {
            override fun compare(a: FileEntry, b: FileEntry): Int {
                val baseCompare = next.compare(a, b)
                return if (baseCompare != 0) {
                    baseCompare
                } else {
                    // The path makes the order total when counts tie, so equal-count folders keep
                    // a stable order across sorts.
                    compareValues(a.path, b.path)
                }
            }
        }

        private class AlbumIdOrderComparator(
            private val next: Comparator<Album>,
        ) : Comparator<Album> {
            override fun compare(a: Album, b: Album): Int {
                val baseCompare = next.compare(a, b)
                return if (baseCompare != 0) {
                    baseCompare
                } else {
                    // Falling back to the id gives albums that tie on every earlier key a fixed
                    // order.
                    compareValues(a.id, b.id)
                }
            }
        }

        private class ArtistIdTieBreakComparator(
            private val next: Comparator<Artist>,
        ) : Comparator<Artist> {
            override fun compare(a: Artist, b: Artist): Int {
                val baseCompare = next.compare(a, b)
                return if (baseCompare != 0) {
                    baseCompare
                } else {
                    // Artists tied by the wrapped comparator are ordered by id.
                    compareValues(a.id, b.id)
                }
            }
        }

        private class AlbumIdTieBreakComparator(
            private val next: Comparator<Album>,
        ) : Comparator<Album> {
            override fun compare(a: Album, b: Album): Int {
                val baseCompare = next.compare(a, b)
                return if (baseCompare != 0) {
                    baseCompare
                } else {
                    compareValues(a.id, b.id)
                }
            }
        }

        private class AlbumIdSecondaryComparator(
            private val next: Comparator<Album>,
        ) : Comparator<Album> {
            override fun compare(a: Album, b: Album): Int {
                val baseCompare = next.compare(a, b)
                return if (baseCompare != 0) {
                    baseCompare
                } else {
                    compareValues(a.id, b.id)
                }
            }
        }

        fun factory(application: Application): ViewModelProvider.Factory {
            return viewModelFactory {
                // Every repository is read from RepositoryProvider when the ViewModel is created,
                // not each time it is used.
                initializer {
                    MusicLibraryViewModel(
                        app = application,
                        libraryRepository = RepositoryProvider.libraryRepository,
                        artistRepository = RepositoryProvider.artistRepository,
                        fileRepository = RepositoryProvider.fileRepository,
                        albumRepository = RepositoryProvider.albumRepository,
                        settingsRepository = RepositoryProvider.settingsRepository,
                        networkStateMonitor = RepositoryProvider.networkStateMonitor,
                    )
                }
            }
        }
    }
}
