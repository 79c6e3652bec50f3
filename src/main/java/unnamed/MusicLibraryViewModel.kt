/*
 * Keeps the music library's song list in `queue` and derives each tab's ordered view from it:
 * songs, albums, artists, folders and liked songs. Each view combines `queue` with that list's own
 * sort option and with `connectivity`, which is the chosen filter, or OFFLINE while
 * `observeOnline` reports false. `start` must be called with a scope first: it restores the saved
 * sort options and filter, and `restartCollectors` and the `setCategory*` writers launch nothing
 * until it has been called. The folder tree is rebuilt in `init` whenever the songs or the storage
 * type change. `onTrimMemory` drops the lists and cancels the four collector jobs, and
 * `maybeRestart` relaunches them.
 */
package unnamed

import unnamed.SearchConfig as LibraryFilter
import android.app.Application
import android.os.Environment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.SongUpdater
import com.galtaria.mfbyy.data.model.Album
import com.galtaria.mfbyy.data.model.Artist
import com.galtaria.mfbyy.data.model.Song
import dagger.hilt.internal.GeneratedComponentManager
import java.util.Locale
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Built through `factory`, which takes every dependency from the application's generated
 * component; `updateSong` and `removeSong` let song edits reach `queue` directly.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class MusicLibraryViewModel internal constructor(
    private val app: Application,
    internal val libraryRepository: LibraryRepository,
    private val fileRepository: FileRepository,
    private val albumRepository: AlbumRepository,
    private val settingsRepository: SettingsRepository,
    private val networkStateMonitor: NetworkStateMonitor,
    private val songRepository: SongRepository2,
    internal val cacheSettings: CacheSettings,
    private val backupSettingsStore: BackupSettingsStore,
) : ViewModel(), SongUpdater {
    /**
     * Written only by `selectLibraryTab`, which clamps it to an index of `LIBRARY_TABS`.
     */
    private val selectedTab = MutableStateFlow(0)
    /**
     * Holds the query exactly as given; `updateAlbumSearch` neither trims nor lowercases it.
     */
    private val albumSearch = MutableStateFlow("")
    private val artistSearch = MutableStateFlow("")

    // Set after the cached lists were dropped on memory pressure; cleared when the collectors restart.
    @Volatile
    private var idle = false
    /**
     * The scope passed to `start`. It is null before `start` and after `detachScope`; while null,
     * `scope?.launch` starts nothing, so the collector jobs become null and the sort-key writes
     * are skipped.
     */
    private var scope: CoroutineScope? = null

    /**
     * Together with the next three jobs, this is launched by `restartCollectors` and cancelled and
     * nulled by `onTrimMemory`; `restartCollectors` skips its work only while all four are active.
     */
    private var sessionJob: Job? = null
    private var folderJob: Job? = null
    private var likedJob: Job? = null
    private var playlistJob: Job? = null

    /**
     * Every sorted view reads this list, sometimes through `queue.value` at the moment it is
     * recomputed. `updateSong` and `removeSong` replace it with a new persistent list, and
     * `onTrimMemory` empties it.
     */
    internal val queue = MutableStateFlow<ImmutableList<Song>>(persistentListOf())
    // The library's songs by id.
    internal val selection = MutableStateFlow<Map<String, Song>>(persistentMapOf())
    /**
     * Filled by `folderJob` with the queue in the albums sort order each time `connectivity`
     * emits.
     */
    private val pendingAdds = MutableStateFlow<ImmutableList<Song>>(persistentListOf())
    /**
     * Emptied by `onTrimMemory` and counted there when it decides whether anything is worth
     * dropping.
     */
    internal val pendingRemoves = MutableStateFlow<ImmutableList<Song>>(persistentListOf())
    /**
     * Filled by `likedJob` with the queue in the folders sort order each time `connectivity`
     * emits.
     */
    private val pendingUpdates = MutableStateFlow<ImmutableList<Song>>(persistentListOf())
    /**
     * Set true when `sessionJob` starts; `onTrimMemory` resets it to false.
     */
    internal val loading = MutableStateFlow(false)
    /**
     * Set true as `playlistJob` or `folderJob` starts and back to false on each of their
     * emissions; `onTrimMemory` also resets it.
     */
    internal val collecting = MutableStateFlow(false)

    /**
     * These read-only views expose the mutable flows above; `refreshingState` is the view of
     * `collecting`.
     */
    val queueState: StateFlow<ImmutableList<Song>> = queue.asStateFlow()
    val selectionState: StateFlow<Map<String, Song>> = selection.asStateFlow()
    val pendingAddsState: StateFlow<ImmutableList<Song>> = pendingAdds.asStateFlow()
    val pendingRemovesState: StateFlow<ImmutableList<Song>> = pendingRemoves.asStateFlow()
    val pendingUpdatesState: StateFlow<ImmutableList<Song>> = pendingUpdates.asStateFlow()
    val loadingState: StateFlow<Boolean> = loading.asStateFlow()
    val refreshingState: StateFlow<Boolean> = collecting.asStateFlow()

    /**
     * The songs list's sort option. `start` replaces it with the saved key, or with `SongsDefault`
     * when the saved key matches no option.
     */
    private val sortKey = MutableStateFlow<SortOption>(SortOption.SongsDefault)
    val sortKeyState: StateFlow<SortOption> = sortKey.asStateFlow()
    /**
     * Hands the mutable flow itself to code in the same module, so callers can write it directly.
     */
    internal fun getSortKey() = sortKey

    /**
     * The user's chosen filter. `start` overwrites it with the saved network mode.
     */
    private val filter = MutableStateFlow(LibraryFilter.ALL)
    val filterState: StateFlow<LibraryFilter> = filter.asStateFlow()

    // The selected filter, forced to offline when the settings say so.
    private val connectivity: Flow<LibraryFilter> = combine(
        filter,
        networkStateMonitor.observeOnline()
    ) { current, online -> if (!online) LibraryFilter.OFFLINE else current }

    /**
     * Re-sorts when the sort key, the effective filter or the queue changes; the list is read
     * from queue.value at that moment.
     */
    val sortedSongs: Flow<List<Song>> = combine(sortKey, connectivity, queue) { option, _, _ -> option }
        .mapLatest { option ->
            if (option == SortOption.SongsDefault) queue.value.toList() else queue.value.sortedBy { it.titleSort }
        }
        .flowOn(Dispatchers.IO)

    // The songs tab's list in the chosen order, as sortedSongs gives it.
    suspend fun sortSongs(songs: List<Song>): List<Song> = withContext(Dispatchers.Default) {
        // With `SongsDefault`, the list passed in is returned as it is. Otherwise a new list is
        // sorted by `titleSort`, and the stable sort keeps songs with equal titles in their input
        // order.
        if (sortKey.value == SortOption.SongsDefault) songs else songs.sortedBy { it.titleSort }
    }

    /**
     * The albums list's sort option. `selectionIndex`, `visibleItems` and `folderJob` read it, and
     * `start` restores it.
     */
    private val currentTab = MutableStateFlow<SortOption>(SortOption.AlbumsDefault)
    val currentTabState: StateFlow<SortOption> = currentTab.asStateFlow()

    /**
     * The artists list's sort option, read by `selectAll` and `visibleArtists`.
     */
    internal val artists = MutableStateFlow<SortOption>(SortOption.ArtistsDefault)
    val artistsState: StateFlow<SortOption> = artists.asStateFlow()

    /**
     * The folders list's sort option. `sortFolderSongs` and `likedJob` read it, and
     * `onItemMenuClick` exposes it a second time.
     */
    private val folders = MutableStateFlow<SortOption>(SortOption.FoldersDefault)
    val foldersState: StateFlow<SortOption> = folders.asStateFlow()

    /**
     * The liked list's sort option. `LikedDefault` keeps queue order; any other value puts the
     * newest `dateAdded` first.
     */
    private val liked = MutableStateFlow<SortOption>(SortOption.LikedDefault)
    val likedState: StateFlow<SortOption> = liked.asStateFlow()
    internal fun getLiked() = liked

    // The library tab's shown tabs in their stored order (ids; empty for all), the selected tab and
    // the navigation style ("tabs" or "compact_pill").
    val showReorderTabsSheet: Flow<List<String>> = backupSettingsStore.libraryTabOrder
    /**
     * Starts on SONGS, changes only through `selectTab`, and is exposed as
     * `createPlaylistFromSongs`.
     */
    private val libraryTab = MutableStateFlow(LibraryTab.SONGS)
    val createPlaylistFromSongs: StateFlow<LibraryTab> = libraryTab.asStateFlow()
    fun pillKeyFlow(): Flow<String> = backupSettingsStore.libraryNavigationMode
    fun selectTab(tab: LibraryTab) { libraryTab.value = tab }
    /**
     * Runs on `viewModelScope`, not `scope`, so the order is saved even before `start` has been
     * called.
     */
    fun saveTabOrder(tabIds: List<String>) { viewModelScope.launch { backupSettingsStore.setLibraryTabOrder(tabIds) } }

    // The albums, artists and liked tabs' lists in their chosen order (a song stands for its album
    // or artist), and the folders tab's sort and playlists' sort.
    val selectionIndex: StateFlow<List<Song>> = combine(queue, currentTab) { songs, option -> sortAlbums(songs, option).distinctBy { it.albumId } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    /**
     * `distinctBy` keeps the first song per `displayArtist` in sorted order. Ids compare as
     * strings, so under `ArtistsDefault` two songs by one artist with ids "10" and "9" keep "10",
     * because "1" sorts before "9". Because of `Eagerly`, it computes from construction on.
     */
    val selectAll: StateFlow<List<Song>> = combine(queue, artists) { songs, option -> sortArtists(songs, option).distinctBy { it.displayArtist } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    /**
     * The sort is applied before the `isFavorite` filter, so liked songs keep their relative
     * sorted order. With `LikedDefault` the queue's own order is kept.
     */
    val createSectionHeader: StateFlow<List<Song>> = combine(queue, liked) { songs, option ->
        (if (option == SortOption.LikedDefault) songs else songs.sortedByDescending { it.dateAdded }).filter { it.isFavorite }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    /**
     * The same flow as `foldersState`, under a second name.
     */
    val onItemMenuClick: StateFlow<SortOption> = folders.asStateFlow()
    /**
     * Receives any option that `selectSortOption` finds in none of the five groups.
     */
    private val playlistSort = MutableStateFlow(SortOption.DEFAULT)
    val playlistSortState: StateFlow<SortOption> = playlistSort.asStateFlow()

    /**
     * Reads `folders.value` once at call time, so a later sort change does not re-sort a list
     * returned earlier.
     */
    fun sortFolderSongs(songs: List<Song>): List<Song> = sortFolders(songs, folders.value)

    /** Stores the chosen order of the list it belongs to and applies it. */
    fun selectSortOption(option: SortOption) {
        // Groups are tested in order and the first one containing the option wins. The songs,
        // artists and liked options go through action objects launched on `viewModelScope`. The
        // albums and folders options are applied at once and saved through `setCategoryHidden` or
        // `setCategoryDownloaded`, which save nothing before `start`.
        when (option) {
            in SortOption.SONGS -> viewModelScope.launch { StorageKeyWriteAction(true, this@MusicLibraryViewModel, option).execute() }
            in SortOption.ALBUMS -> { currentTab.value = option; setCategoryHidden(option, true) }
            in SortOption.ARTISTS -> viewModelScope.launch { StorageKeyChangeAction(true, this@MusicLibraryViewModel, option).invoke(this) }
            in SortOption.FOLDERS -> { folders.value = option; setCategoryDownloaded(option, true) }
            in SortOption.LIKED -> viewModelScope.launch { StorageKeyReplaceAction(true, this@MusicLibraryViewModel, option).execute() }
            else -> playlistSort.value = option
        }
    }

    // The folders tab: the library's folder tree under the chosen storage's root (internal storage
    // or the SD card), the open folder, and navigation in it.
    internal val stateFlow = MutableStateFlow(ScanState())
    /**
     * The folder tree, the open folder and its path, and the storage type, as `init` and the
     * navigation methods leave them.
     */
    val libraryState: StateFlow<ScanState> = stateFlow.asStateFlow()
    /**
     * Shared by `openFolder`, `folderUp` and the tree rebuild in `init`, which uses it to find the
     * open folder again in a new tree.
     */
    private val folderNavigator = FolderNavigator()

    /**
     * Both collectors run on `viewModelScope` from construction, independent of `start` and
     * `scope`.
     */
    init {
        // The saved storage is resolved to a mounted volume (saved again when it falls back) and becomes the state's.
        viewModelScope.launch { cacheSettings.storageTypeFlow().collect(LyricsSelectionCollector(this@MusicLibraryViewModel)) }
        // The tree is rebuilt when the songs or the storage type change. `distinctUntilChanged`
        // keeps navigation updates to `stateFlow`, including this collector's own update, from
        // starting another rebuild. Song ids that are not numbers enter the rows as 0.
        viewModelScope.launch {
            combine(queue, stateFlow.map { it.storageType }.distinctUntilChanged(), ::Pair).collect { (songs, storage) ->
                val rows = songs.map { FolderSongRow(it.id.toLongOrNull() ?: 0L, it.directory, it.title, it.albumArtUriString) }
                // The scan runs on `Dispatchers.Default`, so a large library does not block the
                // collecting thread; both exclusion sets are passed empty.
                val tree = withContext(Dispatchers.Default) {
                    FolderScanner().loadFolders(rows, emptySet(), emptySet(), false, storage, app)
                }
                // The open folder is looked up again by its path in the new tree, so the user
                // stays where they were when songs change.
                stateFlow.update { it.copy(folders = tree, folder = folderNavigator.findFolder(it.folderPath, tree)) }
            }
        }
    }

    /**
     * Navigation gets a reader and a writer for `stateFlow` plus an empty callback, so
     * `FolderNavigator` itself holds no copy of the state.
     */
    fun openFolder(path: String) = folderNavigator.navigateTo(path, { stateFlow.value }, { stateFlow.update(it) }, { })

    /**
     * Reads and writes the state the same way `openFolder` does.
     */
    fun folderUp() = folderNavigator.navigateUp({ stateFlow.value }, { stateFlow.update(it) }, { })

    /** The folders tab's storage button: the tab goes back to its root, and follows the saved choice. */
    fun selectStorageType(type: StorageType2) {
        // The tab is reset to its root before the save. The saved type then comes back through the
        // `storageTypeFlow` collector in `init`, which sets it in the state.
        stateFlow.update { FolderNavigator.resetState(it) }
        viewModelScope.launch { cacheSettings.saveStorageType(type) }
    }

    /** The volume listed for [type]: the SD card while one is mounted, else internal storage. */
    internal fun findSelection(type: StorageType2): StorageSelection {
        // The list of volumes is needed only for the fallback to internal storage.
        val volumes = StorageManager.storageInfos(app)
        // `SD_CARD` tries `findSdCard` first; when none is mounted, or for any other type, the
        // first internal volume is used. If there is none, the result is `INTERNAL` with the
        // external storage directory's path and not removable.
        val volume = (if (type == StorageType2.SD_CARD) StorageManager.findSdCard(app) else null)
            ?: volumes.firstOrNull { it.storageType == StorageType.INTERNAL }
        // The type reported is the volume actually found, so asking for `SD_CARD` with no card
        // mounted returns `INTERNAL`.
        val storageType = if (volume?.storageType == StorageType.SD_CARD) StorageType2.SD_CARD else StorageType2.INTERNAL
        return StorageSelection(storageType, volume?.path?.path ?: Environment.getExternalStorageDirectory().path, volume?.isRemovable ?: false)
    }

    /** A storage the folders tab can list: its type, its root path and whether it is removable. */
    data class StorageSelection(val storageType: StorageType2, val id: String, val storageFlag: Boolean)

    // The sections the artist and album lists are shown for, and those lists.
    private val artistStorage = MutableStateFlow(StorageEntry.ARTISTS)
    /**
     * The storage section of the album list; `selectFolderStorage` compares and replaces it.
     */
    internal val folderStorage = MutableStateFlow(StorageEntry.FOLDERS)
    /**
     * Re-sorted in place by `selectStorage`, which writes the sorted copy back to it.
     */
    private val artistList = MutableStateFlow<ImmutableList<Artist>>(persistentListOf())
    /**
     * Handed to `AlbumListCollector` by `selectFolderStorage`.
     */
    internal val albumList = MutableStateFlow<ImmutableList<Album>>(persistentListOf())

    // Artists by name, albums by title; ties by id.
    private fun sortArtistsFor(source: List<Artist>, storage: StorageEntry): List<Artist> =
        source.sortedWith(ArtistIdTiebreaker(ArtistNameComparator()))

    /**
     * Titles are lowercased with `Locale.ROOT`, so "Abc" and "abc" tie and their ids decide the
     * order.
     */
    internal fun sortAlbumsFor(source: List<Album>, storage: StorageEntry): List<Album> =
        source.sortedWith(AlbumIdTiebreaker(AlbumTitleComparator2()))

    /**
     * Re-sorts when the albums sort option, the effective filter or the cache mode changes, but
     * not when `queue` changes; the songs are read from `queue.value` at that moment. `mapLatest`
     * cancels a sort still running when a newer option arrives.
     */
    val visibleItems: Flow<List<Song>> = combine(
        currentTab,
        connectivity,
        networkStateMonitor.observeCacheMode()
    ) { option, _, _ -> option }
        .mapLatest { option -> sortAlbums(queue.value, option) }
        .flowOn(Dispatchers.IO)

    /**
     * Follows the artists sort option and the effective filter; like `visibleItems`, it reads
     * `queue.value` when one of them changes.
     */
    val visibleArtists: Flow<List<Song>> = combine(artists, connectivity) { option, _ -> option }
        .mapLatest { option -> sortArtists(queue.value, option) }
        .flowOn(Dispatchers.IO)

    /**
     * Unlike `createSectionHeader`, this keeps every song, liked or not, in the liked list's
     * order.
     */
    val visibleLiked: Flow<List<Song>> = combine(liked, connectivity) { option, _ -> option }
        .mapLatest { option ->
            if (option == SortOption.LikedDefault) queue.value.toList() else queue.value.sortedByDescending { it.dateAdded }
        }
        .flowOn(Dispatchers.IO)

    /**
     * Emits a copy of the queue while the effective filter is OFFLINE and an empty list otherwise;
     * it recomputes only when `connectivity` emits.
     */
    val offlineFlow: Flow<List<Song>> = connectivity
        .mapLatest { current -> if (current == LibraryFilter.OFFLINE) queue.value.toList() else emptyList() }
        .flowOn(Dispatchers.IO)

    /**
     * Sorting before `groupBy` puts the map's keys in `albumSort` order, because `groupBy` keeps
     * first-seen key order. `conflate` lets a slow collector skip intermediate song lists.
     */
    val themeFlow: Flow<Map<String, List<Song>>> = songRepository.observeTheme()
        .map { songs -> songs.sortedBy { it.albumSort } }
        .conflate()
        .map { songs -> songs.groupBy { it.albumSort } }
        .conflate()
        .flowOn(Dispatchers.Default)

    /**
     * Returns OFFLINE whatever it is given; `playlistJob` maps the effective filter through it.
     */
    private fun resolveConnectivity(current: LibraryFilter): LibraryFilter = LibraryFilter.OFFLINE

    // A mode not known yet reads as offline (the device's own songs).
    internal fun resolveConnectivityFor(mode: NetworkMode?): NetworkMode = mode ?: NetworkMode.OFFLINE

    /**
     * Sorts with the artists list's rules under whichever option it is passed.
     */
    internal fun sortSongsFor(source: Iterable<Song>, key: SortOption) = sortArtists(source, key)

    /**
     * An option outside the four artists options returns a copy in source order. Each branch ends
     * on id, which compares as strings.
     */
    private fun sortArtists(
        source: Iterable<Song>,
        key: SortOption
    ): List<Song> = when (key) {
        // With the same artist, id "12" comes before id "3", since ids compare character by
        // character.
        SortOption.ArtistsDefault -> source.sortedWith(
            compareBy<Song> { it.artist }
                .thenBy { it.id }
        )

        // Artists run Z to A, while ties still go by ascending id.
        SortOption.ArtistsOrder2 -> source.sortedWith(
            compareByDescending<Song> { it.artist }
                .thenBy { it.id }
        )

        // Title first; the artist and then the id settle songs with the same title.
        SortOption.ArtistsOrder3 -> source.sortedWith(
            compareBy<Song> { it.titleSort }
                .thenBy { it.artist }
                .thenBy { it.id }
        )

        // Songs are grouped by album, ordered by title within it, then by id.
        SortOption.ArtistsOrder4 -> source.sortedWith(
            compareBy<Song> { it.albumSort }
                .thenBy { it.titleSort }
                .thenBy { it.id }
        )

        else -> source.toList()
    }

    /**
     * An option outside the six folders options returns a copy in source order.
     */
    private fun sortFolders(
        source: Iterable<Song>,
        key: SortOption
    ): List<Song> = when (key) {
        // Album first, then id; track order inside an album is not used.
        SortOption.FoldersDefault -> source.sortedWith(
            compareBy<Song> { it.albumSort }
                .thenBy { it.id }
        )

        // Newest year first; songs from the same year go by ascending id.
        SortOption.FoldersOrder2 -> source.sortedWith(
            compareByDescending<Song> { it.year }
                .thenBy { it.id }
        )

        // Title ascending; among equal titles, the most recently added comes first.
        SortOption.FoldersOrder3 -> source.sortedWith(
            compareBy<Song> { it.titleSort }
                .thenByDescending { it.dateAdded }
                .thenBy { it.id }
        )

        // Oldest year first; within a year, the most recently added comes first.
        SortOption.FoldersOrder4 -> source.sortedWith(
            compareBy<Song> { it.year }
                .thenByDescending { it.dateAdded }
                .thenBy { it.id }
        )

        // Most recently modified first, then title, then id.
        SortOption.FoldersOrder5 -> source.sortedWith(
            compareByDescending<Song> { it.dateModified }
                .thenBy { it.titleSort }
                .thenBy { it.id }
        )

        // Shortest first; songs of equal length go by title, then id.
        SortOption.FoldersOrder6 -> source.sortedWith(
            compareBy<Song> { it.duration }
                .thenBy { it.titleSort }
                .thenBy { it.id }
        )

        else -> source.toList()
    }

    /**
     * An option outside the nine albums options returns a copy in source order. Each branch ends
     * on id, so songs equal on every key still get a fixed order.
     */
    private fun sortAlbums(
        source: Iterable<Song>,
        key: SortOption
    ): List<Song> = when (key) {
        // Album name, then artist; albums sharing a name stay apart by artist.
        SortOption.AlbumsDefault -> source.sortedWith(
            compareBy<Song> { it.albumSort }
                .thenBy { it.artist }
                .thenBy { it.id }
        )

        // Album names run Z to A, while the artist tie-break stays ascending.
        SortOption.AlbumsOrder2 -> source.sortedWith(
            compareByDescending<Song> { it.albumSort }
                .thenBy { it.artist }
                .thenBy { it.id }
        )

        // Artist first, so each artist's albums sit together in album-name order.
        SortOption.AlbumsOrder3 -> source.sortedWith(
            compareBy<Song> { it.artist }
                .thenBy { it.albumSort }
                .thenBy { it.id }
        )

        // Artists run Z to A; each artist's albums still run A to Z.
        SortOption.AlbumsOrder4 -> source.sortedWith(
            compareByDescending<Song> { it.artist }
                .thenBy { it.albumSort }
                .thenBy { it.id }
        )

        // Oldest year first; within a year, by album name.
        SortOption.AlbumsOrder5 -> source.sortedWith(
            compareBy<Song> { it.year }
                .thenBy { it.albumSort }
                .thenBy { it.id }
        )

        // Newest year first; within a year, by album name.
        SortOption.AlbumsOrder6 -> source.sortedWith(
            compareByDescending<Song> { it.year }
                .thenBy { it.albumSort }
                .thenBy { it.id }
        )

        // Earliest added first, then album name.
        SortOption.AlbumsOrder7 -> source.sortedWith(
            compareBy<Song> { it.dateAdded }
                .thenBy { it.albumSort }
                .thenBy { it.id }
        )

        // Most recently added first, then album name.
        SortOption.AlbumsOrder8 -> source.sortedWith(
            compareByDescending<Song> { it.dateAdded }
                .thenBy { it.albumSort }
                .thenBy { it.id }
        )

        // Most recently modified first, then album name.
        SortOption.AlbumsOrder9 -> source.sortedWith(
            compareByDescending<Song> { it.dateModified }
                .thenBy { it.albumSort }
                .thenBy { it.id }
        )

        else -> source.toList()
    }

    /**
     * Every song whose id matches is replaced and the order is kept; with no match, the list is
     * rebuilt with the same songs.
     */
    override fun updateSong(song: Song) {
        queue.update { songs ->
            songs.map { if (it.id == song.id) song else it }.toPersistentList()
        }
    }

    /**
     * Drops every song with that id; an id not in the queue leaves the same songs.
     */
    override fun removeSong(id: String) {
        queue.update { songs ->
            songs.filter { it.id != id }.toPersistentList()
        }
    }

    /**
     * Relaunches the collectors only after `onTrimMemory` has dropped the lists and while a scope
     * from `start` is still attached.
     */
    fun maybeRestart() {
        if (idle && scope != null) {
            restartCollectors()
        }
    }

    /**
     * `start` does not launch the collectors itself; that is left to `restartCollectors`.
     */
    fun start(scope: CoroutineScope) {
        this.scope = scope
        // Restores the saved sort options, falling back to each list's default.
        scope.launch {
            val song = cacheSettings.observeSongSortKey().first()
            sortKey.value = SortOption.SONGS.firstOrNull {
                it.storageKey == song
            } ?: SortOption.SongsDefault
            val album = cacheSettings.observeAlbumSortKey().first()
            currentTab.value = SortOption.ALBUMS.firstOrNull {
                it.storageKey == album
            } ?: SortOption.AlbumsDefault
            val artist = cacheSettings.observeArtistSortKey().first()
            artists.value = SortOption.ARTISTS.firstOrNull {
                it.storageKey == artist
            } ?: SortOption.ArtistsDefault
            val folder = cacheSettings.observeFolderSortKey().first()
            folders.value = SortOption.FOLDERS.firstOrNull {
                it.storageKey == folder
            } ?: SortOption.FoldersDefault
            val text = cacheSettings.observeLikedSortKey().first()
            liked.value = SortOption.LIKED.firstOrNull {
                it.storageKey == text
            } ?: SortOption.LikedDefault
            // This replaces any filter chosen before the saved one has been read.
            filter.value = cacheSettings.observeNetworkMode().first()
        }
    }

    /**
     * One stopped job makes this cancel and relaunch all four, so they always start again
     * together. `idle` is cleared even when no scope is attached and nothing is launched.
     */
    fun restartCollectors() {
        if (sessionJob?.isActive == true &&
            playlistJob?.isActive == true &&
            folderJob?.isActive == true &&
            likedJob?.isActive == true
        ) return
        idle = false
        sessionJob?.cancel()
        playlistJob?.cancel()
        folderJob?.cancel()
        likedJob?.cancel()
        // Session songs are handed to `SongStateCollector`, built over this ViewModel as the
        // `SongUpdater`; `loading` is set before collecting begins.
        sessionJob = scope?.launch {
            loading.value = true
            songRepository.observeSession()
                .cancellable()
                .collect(unnamed.SongUpdater(this@MusicLibraryViewModel).SongStateCollector())
        }
        // Its only visible effect is resetting `collecting` to false on each emission of the
        // filter and cache-mode pair.
        playlistJob = scope?.launch {
            collecting.value = true
            combine(connectivity, networkStateMonitor.observeCacheMode()) { current, _ -> current }
                .mapLatest { current -> resolveConnectivity(current) }
                .cancellable()
                .collect { collecting.value = false }
        }
        // Re-sorts the queue with the current albums option whenever the effective filter changes,
        // publishes the result as `pendingAdds`, and clears `collecting`.
        folderJob = scope?.launch {
            collecting.value = true
            connectivity
                .mapLatest { sortAlbums(queue.value, currentTab.value) }
                .cancellable()
                .collect { songs ->
                    pendingAdds.value = songs.toPersistentList()
                    collecting.value = false
                }
        }
        // Re-sorts the queue with the current folders option on each filter change and publishes
        // the result as `pendingUpdates`.
        likedJob = scope?.launch {
            connectivity
                .mapLatest { sortFolders(queue.value, folders.value) }
                .cancellable()
                .collect { songs -> pendingUpdates.value = songs.toPersistentList() }
        }
    }

    /**
     * This method and the six after it only call `restartCollectors`, which does nothing while all
     * four jobs are active.
     */
    fun onSettingsChanged() {
        restartCollectors()
    }

    fun onQueueChanged() {
        restartCollectors()
    }

    fun onFilterChanged() {
        restartCollectors()
    }

    fun onSortChanged() {
        restartCollectors()
    }

    fun onLibraryChanged() {
        restartCollectors()
    }

    /**
     * Like the others, a refresh relaunches nothing unless a job has stopped.
     */
    fun onRefreshRequested() {
        restartCollectors()
    }

    fun onTabChanged() {
        restartCollectors()
    }

    /**
     * These five writers each save one list's key through its own setter: songs, albums, artists,
     * folders and liked, in that order. Each launches on `scope`, so nothing is saved before
     * `start` or after `detachScope`.
     */
    fun setCategorySaved(category: SortOption, saved: Boolean) {
        scope?.launch {
            cacheSettings.setSongSortKey(
                category.storageKey,
                saved
            )
        }
    }

    /**
     * `selectSortOption` calls this for albums options with `true`.
     */
    fun setCategoryHidden(category: SortOption, hidden: Boolean) {
        scope?.launch {
            cacheSettings.setAlbumSortKey(
                category.storageKey,
                hidden
            )
        }
    }

    /**
     * Saves the artists list's key with the given flag.
     */
    fun setCategoryPinned(category: SortOption, pinned: Boolean) {
        scope?.launch {
            cacheSettings.setArtistSortKey(
                category.storageKey,
                pinned
            )
        }
    }

    /**
     * `selectSortOption` calls this for folders options with `true`.
     */
    fun setCategoryDownloaded(category: SortOption, downloaded: Boolean) {
        scope?.launch {
            cacheSettings.setFolderSortKey(
                category.storageKey,
                downloaded
            )
        }
    }

    /**
     * Saves the liked list's key with the given flag.
     */
    fun setCategoryMarked(key: SortOption, marked: Boolean) {
        scope?.launch {
            cacheSettings.setLikedSortKey(
                key.storageKey,
                marked
            )
        }
    }

    /**
     * Levels below 80 change nothing. At 80 or above, it returns early when every list is empty
     * and no job is active. Otherwise it cancels and nulls the jobs, empties the lists and sets
     * `idle`, so `maybeRestart` will relaunch them. The emptied queue also makes `init` rebuild an
     * empty folder tree.
     */
    fun onTrimMemory(level: Int) {
        if (level >= 80) {
            val hasData = !(queue.value.isEmpty() &&
                pendingAdds.value.isEmpty() &&
                pendingRemoves.value.isEmpty() &&
                pendingUpdates.value.isEmpty())
            val hasActiveJob = sessionJob?.isActive == true ||
                playlistJob?.isActive == true ||
                folderJob?.isActive == true ||
                likedJob?.isActive == true
            if (!hasData && !hasActiveJob) return
            sessionJob?.cancel()
            playlistJob?.cancel()
            folderJob?.cancel()
            likedJob?.cancel()
            // Nulling the jobs makes `restartCollectors`' all-active check fail, so the next call
            // relaunches them.
            sessionJob = null
            playlistJob = null
            folderJob = null
            likedJob = null
            queue.value = persistentListOf()
            selection.value = persistentMapOf()
            pendingAdds.value = persistentListOf()
            pendingRemoves.value = persistentListOf()
            pendingUpdates.value = persistentListOf()
            loading.value = false
            collecting.value = false
            idle = true
        }
    }

    /**
     * Jobs already launched in the old scope keep running; only later launches are prevented.
     */
    fun detachScope() {
        scope = null
    }

    fun selectLibraryTab(index: Int) {
        // An out-of-range index is clamped: 7 becomes 3 and -1 becomes 0 with the four tabs.
        selectedTab.update { index.coerceIn(0, LIBRARY_TABS.lastIndex) }
    }

    fun updateAlbumSearch(query: String) {
        albumSearch.update { query }
    }

    fun updateArtistSearch(query: String) {
        artistSearch.update { query }
    }

    fun clearAlbumMetadata(albumId: String) {
        // The repository call runs on `Dispatchers.IO` within `viewModelScope`, so it is cancelled
        // when the ViewModel is cleared.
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
        // Arguments are passed by name, so their order here need not match the repository's
        // parameters.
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
        // Nothing in `queue` is removed here; the repository call is the only effect.
        viewModelScope.launch(Dispatchers.IO) {
            libraryRepository.deleteAlbum(albumId)
        }
    }

    fun toggleFullSortMode(fullSort: Boolean) {
        // Saved on `viewModelScope`; nothing here reads the mode back.
        viewModelScope.launch {
            settingsRepository.saveFullSortMode(fullSort)
        }
    }

    // Without persist, the storage is applied without the equality check and without saving it.
    fun selectStorage(persist: Boolean, storage: StorageEntry) {
        // Choosing the section that is already stored does nothing when `persist` is set.
        // Otherwise the section is saved if asked, applied, and the current artist list is
        // re-sorted on IO and written back.
        viewModelScope.launch {
            if (persist && artistStorage.value.storageKey == storage.storageKey) {
                return@launch
            }

            if (persist) {
                settingsRepository.saveSelectedStorage(storage.storageKey)
            }
            artistStorage.value = storage
            artistList.value = withContext(Dispatchers.IO) {
                sortArtistsFor(artistList.value, storage).toPersistentList()
            }
        }
    }

    fun selectFolderStorage(persist: Boolean, storage: StorageEntry) {
        // Same checks and save order as `selectStorage`, but the current album list is handed to
        // `AlbumListCollector` instead of being sorted here.
        viewModelScope.launch {
            if (persist && folderStorage.value.storageKey == storage.storageKey) {
                return@launch
            }

            if (persist) {
                settingsRepository.saveSelectedFolderStorage(storage.storageKey)
            }
            folderStorage.value = storage
            AlbumListCollector(this@MusicLibraryViewModel).collectAlbums(albumList.value)
        }
    }

    /**
     * `flatMapLatest` drops the previous repository flow as soon as a new section and mode pair
     * arrives.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun observeStorageLibrary(source: Flow<Pair<StorageEntry, NetworkMode>>) =
        source.flatMapLatest { (storage, mode) ->
            libraryRepository.observeLibrary(storage, mode)
        }

    /**
     * A new mode cancels the library flow for the previous mode.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun observeModeLibrary(source: Flow<NetworkMode>) =
        source.flatMapLatest { mode ->
            libraryRepository.observeLibrary(mode)
        }

    companion object {
        /**
         * Four entries, so `selectLibraryTab` clamps indices to 0 through 3.
         */
        val LIBRARY_TABS = listOf("专辑库", "歌手库", "文件夹", "统计")

        // A set flag forces the online mode.
        private fun mapStatus(status: NetworkMode, online: Boolean): NetworkMode {
            return if (online) NetworkMode.ONLINE else status
        }

        /**
         * Newest year first.
         */
        private class YearDescComparator : Comparator<Album> {
            override fun compare(a: Album, b: Album): Int {
                return compareValues(b.year, a.year)
            }
        }

        /**
         * Ties from `next` fall back to case-insensitive titles; `lowercase()` without a locale
         * argument folds case the same way on every device.
         */
        private class TitleIgnoreCaseComparator(
            private val next: Comparator<Album>,
        ) : Comparator<Album> {
            override fun compare(a: Album, b: Album): Int {
                val baseCompare = next.compare(a, b)
                return if (baseCompare != 0) {
                    baseCompare
                } else {
                    compareValues(a.title.lowercase(), b.title.lowercase())
                }
            }
        }

        /**
         * Folders with more songs come first.
         */
        private class SongCountDescComparator : Comparator<FileEntry> {
            override fun compare(a: FileEntry, b: FileEntry): Int {
                return compareValues(b.totalSongCount, a.totalSongCount)
            }
        }

        /**
         * Folders with more subfolders come first.
         */
        private class SubFolderCountDescComparator : Comparator<FileEntry> {
            override fun compare(a: FileEntry, b: FileEntry): Int {
                return compareValues(b.totalSubFolderCount, a.totalSubFolderCount)
            }
        }

        /**
         * Equal results from `next` fall back to comparing paths as strings, which gives each
         * distinct path a fixed place.
         */
        private class PathTieBreakComparator(
            private val next: Comparator<FileEntry>,
        ) : Comparator<FileEntry> {
            override fun compare(a: FileEntry, b: FileEntry): Int {
                val baseCompare = next.compare(a, b)
                return if (baseCompare != 0) {
                    baseCompare
                } else {
                    compareValues(a.path, b.path)
                }
            }
        }

        /**
         * This and the next three comparators wrap `next` and break its ties by id.
         */
        private class AlbumIdOrderComparator(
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

        private class ArtistIdTieBreakComparator(
            private val next: Comparator<Artist>,
        ) : Comparator<Artist> {
            override fun compare(a: Artist, b: Artist): Int {
                val baseCompare = next.compare(a, b)
                return if (baseCompare != 0) {
                    baseCompare
                } else {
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

        /**
         * The application must implement `GeneratedComponentManager` with an `AppComponent` as its
         * component, or the casts throw `ClassCastException`. A new `BackupSettingsStore` is built
         * over the component's data store for each ViewModel.
         */
        fun factory(application: Application): ViewModelProvider.Factory {
            return viewModelFactory {
                // Every repository is read from the app's component when the ViewModel is created,
                // not each time it is used.
                initializer {
                    val provider = (application as GeneratedComponentManager<*>).generatedComponent() as AppComponent
                    MusicLibraryViewModel(
                        app = application,
                        libraryRepository = provider.libraryRepository(),
                        fileRepository = provider.fileRepository(),
                        albumRepository = provider.albumRepository(),
                        settingsRepository = provider.settingsRepository(),
                        networkStateMonitor = provider.networkStateMonitor(),
                        songRepository = provider.songRepository(),
                        cacheSettings = provider.cacheSettings(),
                        backupSettingsStore = BackupSettingsStore(provider.dataStore()),
                    )
                }
            }
        }
    }

    /**
     * Case is folded with `Locale.ROOT`, so "abba" and "ABBA" compare equal.
     */
    class ArtistNameComparator : Comparator<Artist> {
        override fun compare(a: Artist, b: Artist): Int {
            return compareValues(a.name.lowercase(Locale.ROOT), b.name.lowercase(Locale.ROOT))
        }
    }

    /**
     * Fewest songs first.
     */
    class ArtistSongCountComparator2 : Comparator<Artist> {
        override fun compare(a: Artist, b: Artist): Int {
            return compareValues(a.songCount, b.songCount)
        }
    }

    /**
     * This and the similar title tie-breakers below use lowercased titles, and only when the
     * wrapped comparator returns 0.
     */
    class AlbumTitleTiebreaker(private val comparator: Comparator<Album>) : Comparator<Album> {
        override fun compare(a: Album, b: Album): Int {
            val result = comparator.compare(a, b)
            if (result != 0) return result
            return compareValues(a.title.lowercase(Locale.ROOT), b.title.lowercase(Locale.ROOT))
        }
    }

    class AlbumTitleTiebreakerAlt(private val comparator: Comparator<Album>) : Comparator<Album> {
        override fun compare(a: Album, b: Album): Int {
            val result = comparator.compare(a, b)
            if (result != 0) return result
            return compareValues(a.title.lowercase(Locale.ROOT), b.title.lowercase(Locale.ROOT))
        }
    }

    /**
     * `sortAlbumsFor` wraps `AlbumTitleComparator2` in this, so two albums with the same title go
     * by id.
     */
    class AlbumIdTiebreaker(private val comparator: Comparator<Album>) : Comparator<Album> {
        override fun compare(a: Album, b: Album): Int {
            val result = comparator.compare(a, b)
            if (result != 0) return result
            return compareValues(a.id, b.id)
        }
    }

    // Descending by artist name.
    class AlbumArtistReverseComparator : Comparator<Album> {
        override fun compare(a: Album, b: Album): Int {
            return compareValues(b.artist.lowercase(Locale.ROOT), a.artist.lowercase(Locale.ROOT))
        }
    }

    class AlbumIdTiebreakerAlt(private val comparator: Comparator<Album>) : Comparator<Album> {
        override fun compare(a: Album, b: Album): Int {
            val result = comparator.compare(a, b)
            if (result != 0) return result
            return compareValues(a.id, b.id)
        }
    }

    /**
     * Fewest songs first, unlike `SongCountDescComparator`.
     */
    class FolderSongCountComparator : Comparator<FileEntry> {
        override fun compare(a: FileEntry, b: FileEntry): Int {
            return compareValues(a.totalSongCount, b.totalSongCount)
        }
    }

    /**
     * Breaks the wrapped comparator's ties by case-folded name.
     */
    class ArtistNameTiebreaker(private val comparator: Comparator<Artist>) : Comparator<Artist> {
        override fun compare(a: Artist, b: Artist): Int {
            val result = comparator.compare(a, b)
            if (result != 0) return result
            return compareValues(a.name.lowercase(Locale.ROOT), b.name.lowercase(Locale.ROOT))
        }
    }

    /**
     * `sortArtistsFor` wraps `ArtistNameComparator` in this, so artists with the same name go by
     * id.
     */
    class ArtistIdTiebreaker(private val comparator: Comparator<Artist>) : Comparator<Artist> {
        override fun compare(a: Artist, b: Artist): Int {
            val result = comparator.compare(a, b)
            if (result != 0) return result
            return compareValues(a.id, b.id)
        }
    }

    class ArtistIdTiebreakerAlt(private val comparator: Comparator<Artist>) : Comparator<Artist> {
        override fun compare(a: Artist, b: Artist): Int {
            val result = comparator.compare(a, b)
            if (result != 0) return result
            return compareValues(a.id, b.id)
        }
    }

    /**
     * Compares case-folded titles only; equal titles return 0 and are left to a wrapper.
     */
    class AlbumTitleComparator2 : Comparator<Album> {
        override fun compare(a: Album, b: Album): Int {
            return compareValues(a.title.lowercase(Locale.ROOT), b.title.lowercase(Locale.ROOT))
        }
    }

    class AlbumTitleTiebreakerSecond(private val comparator: Comparator<Album>) : Comparator<Album> {
        override fun compare(a: Album, b: Album): Int {
            val result = comparator.compare(a, b)
            if (result != 0) return result
            return compareValues(a.title.lowercase(Locale.ROOT), b.title.lowercase(Locale.ROOT))
        }
    }

    /**
     * Compares case-folded folder names.
     */
    class FolderNameComparator : Comparator<FileEntry> {
        override fun compare(a: FileEntry, b: FileEntry): Int {
            return compareValues(a.name.lowercase(Locale.ROOT), b.name.lowercase(Locale.ROOT))
        }
    }

    class AlbumTitleTiebreakerThird(private val comparator: Comparator<Album>) : Comparator<Album> {
        override fun compare(a: Album, b: Album): Int {
            val result = comparator.compare(a, b)
            if (result != 0) return result
            return compareValues(a.title.lowercase(Locale.ROOT), b.title.lowercase(Locale.ROOT))
        }
    }

    /**
     * Folders the wrapped comparator ranks equal go by case-folded name.
     */
    class FolderNameTiebreaker(private val comparator: Comparator<FileEntry>) : Comparator<FileEntry> {
        override fun compare(a: FileEntry, b: FileEntry): Int {
            val result = comparator.compare(a, b)
            if (result != 0) return result
            return compareValues(a.name.lowercase(Locale.ROOT), b.name.lowercase(Locale.ROOT))
        }
    }

    // Descending by artist name.
    class ArtistNameReverseComparator : Comparator<Artist> {
        override fun compare(a: Artist, b: Artist): Int {
            return compareValues(b.name.lowercase(Locale.ROOT), a.name.lowercase(Locale.ROOT))
        }
    }

    /**
     * The path is compared as given, with no case folding.
     */
    class FolderPathTiebreaker(private val comparator: Comparator<FileEntry>) : Comparator<FileEntry> {
        override fun compare(a: FileEntry, b: FileEntry): Int {
            val result = comparator.compare(a, b)
            if (result != 0) return result
            return compareValues(a.path, b.path)
        }
    }

    /**
     * Each new entry and mode pair cancels the previous `observeEntries` flow and switches to the
     * new one.
     */
    private fun collectEntries(selection: Flow<Pair<StorageEntry, NetworkMode>>) =
        selection.flatMapLatest { (entry, mode) -> libraryRepository.observeEntries(entry, mode) }

    /**
     * Switches to the repository flow of each newest mode.
     */
    private fun collectByMode(modes: Flow<NetworkMode>) =
        modes.flatMapLatest { mode -> libraryRepository.observeByMode(mode) }

    /**
     * Switches to the repository flow of the newest entry and mode, like `collectEntries`.
     */
    private fun collectEntry(selection: Flow<Pair<StorageEntry, NetworkMode>>) =
        selection.flatMapLatest { (entry, mode) -> libraryRepository.observeEntry(entry, mode) }

    // Pairs the latest entry with the latest mode.
    private fun combineSelection(entries: Flow<StorageEntry>, modes: Flow<NetworkMode>) =
        combine(entries, modes) { entry, mode -> entry to mode }
}
