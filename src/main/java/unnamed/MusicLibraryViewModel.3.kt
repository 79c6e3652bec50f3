package unnamed

import com.galtaria.mfbyy.data.model.Song
import kotlinx.collections.immutable.ImmutableList
import unnamed.SearchConfig as LibraryFilter
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The opt-in is needed for mapLatest.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class MusicLibraryViewModel(
    private val libraryRepository: SongRepository2,
    private val settingsRepository: CacheSettings
) {
    // Set after the cached lists were dropped on memory pressure; cleared when the collectors restart.
    @Volatile
    private var idle = false
    private var scope: CoroutineScope? = null

    private var sessionJob: Job? = null
    private var folderJob: Job? = null
    private var likedJob: Job? = null
    private var playlistJob: Job? = null

    private val queue = MutableStateFlow<ImmutableList<Song>>(persistentListOf())
    private val selection = MutableStateFlow<ImmutableMap<String, List<Song>>>(persistentMapOf())
    private val pendingAdds = MutableStateFlow<ImmutableList<Song>>(persistentListOf())
    private val pendingRemoves = MutableStateFlow<ImmutableList<Song>>(persistentListOf())
    private val pendingUpdates = MutableStateFlow<ImmutableList<Song>>(persistentListOf())
    private val loading = MutableStateFlow(false)
    private val collecting = MutableStateFlow(false)

    val queueState: StateFlow<ImmutableList<Song>> = queue.asStateFlow()
    val selectionState: StateFlow<ImmutableMap<String, List<Song>>> = selection.asStateFlow()
    val pendingAddsState: StateFlow<ImmutableList<Song>> = pendingAdds.asStateFlow()
    val pendingRemovesState: StateFlow<ImmutableList<Song>> = pendingRemoves.asStateFlow()
    val pendingUpdatesState: StateFlow<ImmutableList<Song>> = pendingUpdates.asStateFlow()
    val loadingState: StateFlow<Boolean> = loading.asStateFlow()
    val refreshingState: StateFlow<Boolean> = collecting.asStateFlow()

    private val sortKey = MutableStateFlow<SortOption>(SortOption.SongsDefault)
    val sortKeyState: StateFlow<SortOption> = sortKey.asStateFlow()

    private val filter = MutableStateFlow(LibraryFilter.ALL)
    val filterState: StateFlow<LibraryFilter> = filter.asStateFlow()

    // The selected filter, forced to offline when the settings say so.
    private val connectivity: Flow<LibraryFilter> = combine(
        filter,
        settingsRepository.observeOnline()
    ) { current, online -> if (!online) LibraryFilter.OFFLINE else current }

    /**
     * Re-sorts only when the sort key or the effective filter changes; a new queue on its own does
     * not produce an emission, because the list is read from queue.value at that moment.
     */
    val sortedSongs: Flow<List<Song>> = combine(sortKey, connectivity) { option, _ -> option }
        .mapLatest { option ->
            if (option == SortOption.SongsDefault) queue.value.toList() else queue.value.sortedBy { it.titleSort }
        }
        .flowOn(Dispatchers.IO)

    private val currentTab = MutableStateFlow<SortOption>(SortOption.AlbumsDefault)
    val currentTabState: StateFlow<SortOption> = currentTab.asStateFlow()

    private val artists = MutableStateFlow<SortOption>(SortOption.ArtistsDefault)
    val artistsState: StateFlow<SortOption> = artists.asStateFlow()

    private val folders = MutableStateFlow<SortOption>(SortOption.FoldersDefault)
    val foldersState: StateFlow<SortOption> = folders.asStateFlow()

    private val liked = MutableStateFlow<SortOption>(SortOption.LikedDefault)
    val likedState: StateFlow<SortOption> = liked.asStateFlow()

    /**
     * A change in the cache mode also re-runs the sort, even though the value itself is ignored.
     */
    val visibleItems: Flow<List<Song>> = combine(
        currentTab,
        connectivity,
        settingsRepository.observeCacheMode()
    ) { option, _, _ -> option }
        .mapLatest { option -> sortAlbums(queue.value, option) }
        .flowOn(Dispatchers.IO)

    val visibleArtists: Flow<List<Song>> = combine(artists, connectivity) { option, _ -> option }
        .mapLatest { option -> sortArtists(queue.value, option) }
        .flowOn(Dispatchers.IO)

    val visibleLiked: Flow<List<Song>> = combine(liked, connectivity) { option, _ -> option }
        .mapLatest { option ->
            if (option == SortOption.LikedDefault) queue.value.toList() else queue.value.sortedByDescending { it.dateAdded }
        }
        .flowOn(Dispatchers.IO)

    /**
     * Emits an empty list unless the effective filter is offline.
     */
    val offlineFlow: Flow<List<Song>> = connectivity
        .mapLatest { current -> if (current == LibraryFilter.OFFLINE) queue.value.toList() else emptyList() }
        .flowOn(Dispatchers.IO)

    /**
     * The conflates let the grouping step skip intermediate lists when the source emits faster
     * than it can be sorted. Because groupBy keeps insertion order, the groups come out in
     * albumSort order, with each group already sorted.
     */
    val themeFlow: Flow<Map<String, List<Song>>> = libraryRepository.observeTheme()
        .map { songs -> songs.sortedBy { it.albumSort } }
        .conflate()
        .map { songs -> songs.groupBy { it.albumSort } }
        .conflate()
        .flowOn(Dispatchers.Default)

    private fun resolveConnectivity(current: LibraryFilter): LibraryFilter = LibraryFilter.OFFLINE

    private fun sortArtists(
        source: Iterable<Song>,
        key: SortOption
    ): List<Song> = when (key) {
        // Every comparator ends with id so that ties sort the same way every time; for example,
        // two songs by the same artist are ordered by id.
        SortOption.ArtistsDefault -> source.sortedWith(
            compareBy<Song> { it.artist }
                .thenBy { it.id }
        )

        SortOption.ArtistsOrder2 -> source.sortedWith(
            compareByDescending<Song> { it.artist }
                .thenBy { it.id }
        )

        SortOption.ArtistsOrder3 -> source.sortedWith(
            compareBy<Song> { it.titleSort }
                .thenBy { it.artist }
                .thenBy { it.id }
        )

        SortOption.ArtistsOrder4 -> source.sortedWith(
            compareBy<Song> { it.albumSort }
                .thenBy { it.titleSort }
                .thenBy { it.id }
        )

        else -> source.toList()
    }

    private fun sortFolders(
        source: Iterable<Song>,
        key: SortOption
    ): List<Song> = when (key) {
        SortOption.FoldersDefault -> source.sortedWith(
            compareBy<Song> { it.albumSort }
                .thenBy { it.id }
        )

        SortOption.FoldersOrder2 -> source.sortedWith(
            compareByDescending<Song> { it.year }
                .thenBy { it.id }
        )

        SortOption.FoldersOrder3 -> source.sortedWith(
            compareBy<Song> { it.titleSort }
                .thenByDescending { it.dateAdded }
                .thenBy { it.id }
        )

        SortOption.FoldersOrder4 -> source.sortedWith(
            compareBy<Song> { it.year }
                .thenByDescending { it.dateAdded }
                .thenBy { it.id }
        )

        SortOption.FoldersOrder5 -> source.sortedWith(
            compareByDescending<Song> { it.dateModified }
                .thenBy { it.titleSort }
                .thenBy { it.id }
        )

        SortOption.FoldersOrder6 -> source.sortedWith(
            compareBy<Song> { it.durationMs }
                .thenBy { it.titleSort }
                .thenBy { it.id }
        )

        else -> source.toList()
    }

    private fun sortAlbums(
        source: Iterable<Song>,
        key: SortOption
    ): List<Song> = when (key) {
        SortOption.AlbumsDefault -> source.sortedWith(
            compareBy<Song> { it.albumSort }
                .thenBy { it.artist }
                .thenBy { it.id }
        )

        SortOption.AlbumsOrder2 -> source.sortedWith(
            compareByDescending<Song> { it.albumSort }
                .thenBy { it.artist }
                .thenBy { it.id }
        )

        SortOption.AlbumsOrder3 -> source.sortedWith(
            compareBy<Song> { it.artist }
                .thenBy { it.albumSort }
                .thenBy { it.id }
        )

        SortOption.AlbumsOrder4 -> source.sortedWith(
            compareByDescending<Song> { it.artist }
                .thenBy { it.albumSort }
                .thenBy { it.id }
        )

        SortOption.AlbumsOrder5 -> source.sortedWith(
            compareBy<Song> { it.year }
                .thenBy { it.albumSort }
                .thenBy { it.id }
        )

        SortOption.AlbumsOrder6 -> source.sortedWith(
            compareByDescending<Song> { it.year }
                .thenBy { it.albumSort }
                .thenBy { it.id }
        )

        SortOption.AlbumsOrder7 -> source.sortedWith(
            compareBy<Song> { it.dateAdded }
                .thenBy { it.albumSort }
                .thenBy { it.id }
        )

        SortOption.AlbumsOrder8 -> source.sortedWith(
            compareByDescending<Song> { it.dateAdded }
                .thenBy { it.albumSort }
                .thenBy { it.id }
        )

        SortOption.AlbumsOrder9 -> source.sortedWith(
            compareByDescending<Song> { it.dateModified }
                .thenBy { it.albumSort }
                .thenBy { it.id }
        )

        else -> source.toList()
    }

    /**
     * Every entry with a matching id is replaced; if nothing matches, the contents stay the same
     * but a new list is still emitted.
     */
    fun updateSong(song: Song) {
        queue.update { songs ->
            songs.map { if (it.id == song.id) song else it }.toPersistentList()
        }
    }

    /**
     * This removes every entry with that id; an unknown id leaves the contents unchanged.
     */
    fun removeSong(id: String) {
        queue.update { songs ->
            songs.filter { it.id != id }.toPersistentList()
        }
    }

    /**
     * This restarts only after onTrimMemory has set idle and while a scope is still attached.
     */
    fun maybeRestart() {
        if (idle && scope != null) {
            restartCollectors()
        }
    }

    fun start(scope: CoroutineScope) {
        this.scope = scope
        // Restores the saved sort options, falling back to each list's default.
        scope.launch {
            // Each saved key is read once with first(), so later changes in the settings are not
            // picked up here. An unknown stored key falls back to that list's default.
            val song = settingsRepository.observeSongSortKey().first()
            sortKey.value = SortOption.SONGS.firstOrNull {
                it.storageKey == song
            } ?: SortOption.SongsDefault
            val album = settingsRepository.observeAlbumSortKey().first()
            currentTab.value = SortOption.ALBUMS.firstOrNull {
                it.storageKey == album
            } ?: SortOption.AlbumsDefault
            val artist = settingsRepository.observeArtistSortKey().first()
            artists.value = SortOption.ARTISTS.firstOrNull {
                it.storageKey == artist
            } ?: SortOption.ArtistsDefault
            val folder = settingsRepository.observeFolderSortKey().first()
            folders.value = SortOption.FOLDERS.firstOrNull {
                it.storageKey == folder
            } ?: SortOption.FoldersDefault
            val text = settingsRepository.observeLikedSortKey().first()
            liked.value = SortOption.LIKED.firstOrNull {
                it.storageKey == text
            } ?: SortOption.LikedDefault
            // The filter is restored last, after all the sort options, so the combined flows see
            // the restored sort before the filter changes.
            filter.value = settingsRepository.observeNetworkMode().first()
        }
    }

    /**
     * If any one of the four jobs is not active, all four are launched again; the early return
     * happens only when every job is still running.
     */
    fun restartCollectors() {
        if (sessionJob?.isActive == true &&
            playlistJob?.isActive == true &&
            folderJob?.isActive == true &&
            likedJob?.isActive == true
        ) return
        idle = false
        // Without an attached scope every launch returns null, so all four job fields end up null
        // and the early-return check never passes.
        sessionJob = scope?.launch {
            // Loading stays true until the first emission arrives; if the session flow never
            // emits, it is never cleared.
            loading.value = true
            libraryRepository.observeSession()
                .cancellable()
                .collect { songs ->
                    queue.value = songs.toPersistentList()
                    loading.value = false
                }
        }
        playlistJob = scope?.launch {
            // Both this job and the next set collecting; whichever emits first clears it, so the
            // flag does not wait for both.
            collecting.value = true
            combine(connectivity, settingsRepository.observeCacheMode()) { current, _ -> current }
                .mapLatest { current -> resolveConnectivity(current) }
                .cancellable()
                .collect { collecting.value = false }
        }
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
        likedJob = scope?.launch {
            connectivity
                .mapLatest { sortFolders(queue.value, folders.value) }
                .cancellable()
                .collect { songs -> pendingUpdates.value = songs.toPersistentList() }
        }
    }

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

    fun onRefreshRequested() {
        restartCollectors()
    }

    fun onTabChanged() {
        restartCollectors()
    }

    fun setCategorySaved(category: SortOption, saved: Boolean) {
        // If no scope is attached, because start was never called or detachScope ran, the change
        // is silently dropped.
        scope?.launch {
            settingsRepository.setSongSortKey(
                category.storageKey,
                saved
            )
        }
    }

    fun setCategoryHidden(category: SortOption, hidden: Boolean) {
        scope?.launch {
            settingsRepository.setAlbumSortKey(
                category.storageKey,
                hidden
            )
        }
    }

    fun setCategoryPinned(category: SortOption, pinned: Boolean) {
        scope?.launch {
            settingsRepository.setArtistSortKey(
                category.storageKey,
                pinned
            )
        }
    }

    fun setCategoryDownloaded(category: SortOption, downloaded: Boolean) {
        scope?.launch {
            settingsRepository.setFolderSortKey(
                category.storageKey,
                downloaded
            )
        }
    }

    fun setCategoryMarked(key: SortOption, marked: Boolean) {
        scope?.launch {
            settingsRepository.setLikedSortKey(
                key.storageKey,
                marked
            )
        }
    }

    fun onTrimMemory(level: Int) {
        // Levels below 80 leave the caches untouched.
        if (level >= 80) {
            val hasData = !(queue.value.isEmpty() &&
                pendingAdds.value.isEmpty() &&
                pendingRemoves.value.isEmpty() &&
                pendingUpdates.value.isEmpty())
            val hasActiveJob = sessionJob?.isActive == true ||
                playlistJob?.isActive == true ||
                folderJob?.isActive == true ||
                likedJob?.isActive == true
            // With nothing cached and no job running there is nothing to drop, so idle keeps its
            // old value and maybeRestart stays a no-op.
            if (!hasData && !hasActiveJob) return
            // The jobs are cancelled before the lists are emptied so that a running collector
            // cannot write them back after they are cleared.
            sessionJob?.cancel()
            playlistJob?.cancel()
            folderJob?.cancel()
            likedJob?.cancel()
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
     * This only drops the reference. Jobs already launched are not cancelled, and later
     * scope-based calls become no-ops.
     */
    fun detachScope() {
        scope = null
    }
}
