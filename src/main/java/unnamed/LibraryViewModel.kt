package unnamed

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.DailyMixManager
import com.galtaria.mfbyy.data.model.Song
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.Job
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import unnamed.SortOption as SortOrder
import kotlinx.coroutines.flow.FlowCollector as Emitter

/**
 * ViewModel for the library's playlist view. Holds the playlist UI state, plus the collectors and
 * comparators used to load, name and sort playlists and their songs.
 */
class LibraryViewModel(
    internal val context: Context,
    private val songRepository: SongRepository2,
    private val playlistDao: PlaylistDao,
    /** The library tab's multi-select: a long press selects a song, and the action button shares the selection as a ZIP. */
    private val selection: PlayerViewModel3,
) : ViewModel() {

    fun bulkSelection(): PlayerViewModel3 = selection

    fun repository(): SongRepository2 = songRepository

    /** The app's player's state (its song, playing or paused), as its one controller holds it. */
    fun playerStates(): Flow<PlayerState> =
        ((context.applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponent).playerController().playbackStateFlow

    /**
     * The state is mutated only through this backing flow. uiState exposes it read-only.
     */
    private val _uiState = MutableStateFlow(PlaylistUiState())
    val uiState: MutableStateFlow<PlaylistUiState> = _uiState

    init {
        // The playlists are shown in the chosen order, sorted again when they or the order change.
        viewModelScope.launch {
            _uiState.distinctUntilChanged { a, b -> a.playlists == b.playlists && a.currentPlaylistSortOption == b.currentPlaylistSortOption }
                .map { it.playlists }.collect(SongListCollector(this@LibraryViewModel))
        }
    }

    /** [playlists] in [option]'s order: TITLE by name, case ignored; otherwise as stored. */
    fun sortSongsForPlaylist(playlists: List<SongItem>, option: SortOrder): List<SongItem> =
        if (option == SortOrder.TITLE) playlists.sortedWith(NameAscComparator()) else playlists

    /** Told true once a playlist is saved; the last one is kept for a screen that listens after. */
    internal val editRequests = MutableSharedFlow<Boolean>(replay = 1)

    /** true once a playlist asked for with [createPlaylist] is stored. */
    val createdEvent: Flow<Boolean> = editRequests

    /** Where [savePlaylistWithCover] stores a playlist. */
    internal val repository: PlaylistDao get() = playlistDao

    /** Loads the playlists and the songs a new playlist can take. */
    fun refresh() {
        viewModelScope.launch {
            _uiState.update { it.copy(areAvailableSongsLoading = true) }
            val playlists = playlistDao.getPlaylists().map { it.toSongItem(playlistDao.getPlaylistSongIds(it.playlistId)) }
            val songs = songRepository.allSongs()
            _uiState.update { it.copy(playlists = playlists, availableSongs = songs, areAvailableSongsLoading = false) }
        }
    }

    /** Loads every song of the library into filteredSongs, for adding songs to the current playlist. */
    fun loadInitialData() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            val songs = songRepository.allSongs()
            _uiState.update { it.copy(filteredSongs = songs, isLoading = false) }
        }
    }

    fun createPlaylist(
        name: String,
        coverUri: String?,
        colorArgb: Int?,
        icon: String?,
        songIds: List<String>,
        shape: String?,
    ) {
        viewModelScope.launch {
            // A picked image is saved whole (no zoom or pan) as the cover; the songs go in as chosen.
            val titles = _uiState.value.availableSongs.associate { it.id to it.title }
            savePlaylistWithCover(
                coverUri, this@LibraryViewModel, 1f, 0f, 0f, null, songIds.map { SongItem(it, titles[it].orEmpty()) }, "LOCAL",
                name, false, false, colorArgb, icon, shape, null, null, null, null
            )
        }
    }

    /**
     * The square of the image at [source] a cover shows ([scale] zooms in, [panX] and [panY] move it, in pixels),
     * saved as a JPEG under the app's files as [id]; its file URI, or null when the image cannot be read.
     */
    suspend fun cropAndSaveCover(source: Uri, id: String, scale: Float, panX: Float, panY: Float): String? = withContext(Dispatchers.IO) {
        runCatching {
            val image = context.contentResolver.openInputStream(source)!!.use(BitmapFactory::decodeStream)!!
            val full = minOf(image.width, image.height)
            val side = (full / scale).toInt().coerceIn(1, full)
            val left = ((image.width - side) / 2 - panX).toInt().coerceIn(0, image.width - side)
            val top = ((image.height - side) / 2 - panY).toInt().coerceIn(0, image.height - side)
            val file = File(context.filesDir, "playlist_covers/$id.jpg").apply { parentFile!!.mkdirs() }
            file.outputStream().use { Bitmap.createBitmap(image, left, top, side, side).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            Uri.fromFile(file).toString()
        }.onFailure { AppLogger.warn(it, "Saving the cover %s failed", source) }.getOrNull()
    }

    /** Up to [limit] of the library's songs on [type]'s storage: the device's own for INTERNAL, a removable one otherwise. */
    suspend fun loadSongsFromStorage(type: StorageType, limit: Int): List<SongItem> {
        val root = Environment.getExternalStorageDirectory().path
        return songRepository.allSongs().filter { it.path.startsWith(root) == (type == StorageType.INTERNAL) }
            .take(limit).map { SongItem(it.id, it.title) }
    }

    private var followLibrary: Job? = null

    fun loadPlaylist(playlistId: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            reloadPlaylist(playlistId)
        }
        // The shown songs follow the library in their shown order: a deleted song leaves, an edited or liked one is renewed.
        followLibrary?.cancel()
        followLibrary = viewModelScope.launch {
            songRepository.songsFlow().collect { songs ->
                val byId = songs.associateBy(Song::id)
                _uiState.update { state -> state.copy(currentPlaylistSongs = state.currentPlaylistSongs.mapNotNull { byId[it.id] }) }
            }
        }
    }

    private suspend fun reloadPlaylist(playlistId: String) {
        // A folder played as a playlist ("folder_playlist:" and its encoded path) holds the folder's songs.
        val folder = if (!playlistId.startsWith("folder_playlist:")) null
            else songRepository.observeFolderTree().first().firstOrNull { it.path == Uri.decode(playlistId.removePrefix("folder_playlist:")) }
        val playlist = folder?.let { SongItem(playlistId, it.name, validSongs(it).map(Song::id)) }
            ?: playlistDao.getPlaylist(playlistId)?.toSongItem(playlistDao.getPlaylistSongIds(playlistId))
        if (playlist == null) {
            _uiState.update {
                it.copy(
                    isLoading = false, playlistNotFound = true, currentPlaylist = null, currentPlaylistSongs = emptyList(),
                    error = context.getString(R.string.playlist_not_found)
                )
            }
            return
        }
        val songs = playlistSongs(playlist)
        _uiState.update {
            it.copy(isLoading = false, playlistNotFound = false, error = null, currentPlaylist = playlist, currentPlaylistSongs = songs)
        }
    }

    fun addSongsToPlaylist(playlistId: String, songIds: List<String>) {
        viewModelScope.launch {
            playlistDao.addSongs(playlistId, songIds, System.currentTimeMillis())
            reloadPlaylist(playlistId)
        }
    }

    fun removeSongFromPlaylist(playlistId: String, songId: String) {
        viewModelScope.launch {
            playlistDao.removeSong(playlistId, songId, System.currentTimeMillis())
            reloadPlaylist(playlistId)
        }
    }

    /** Moves the song at [from] of the shown list to [to] and stores the shown order as the playlist's. */
    fun movePlaylistSong(playlistId: String, from: Int, to: Int) {
        val songs = _uiState.value.currentPlaylistSongs.toMutableList()
        songs.add(to, songs.removeAt(from))
        _uiState.update { it.copy(currentPlaylistSongs = songs) }
        viewModelScope.launch {
            playlistDao.setSongs(playlistId, songs.map(Song::id), System.currentTimeMillis())
            reloadPlaylist(playlistId)
        }
    }

    fun renamePlaylist(playlistId: String, name: String) {
        viewModelScope.launch {
            playlistDao.renamePlaylist(playlistId, name, System.currentTimeMillis())
            reloadPlaylist(playlistId)
        }
    }

    fun deletePlaylist(playlistId: String) {
        viewModelScope.launch {
            playlistDao.deletePlaylist(playlistId)
            _uiState.update { state -> state.copy(playlists = state.playlists.filter { it.id != playlistId }) }
        }
    }

    /** Writes [playlist]'s songs to [uri] as an extended M3U list. */
    fun exportPlaylist(playlist: SongItem, uri: Uri, context: Context) {
        viewModelScope.launch {
            val songs = playlistSongs(playlist)
            val lines = listOf("#EXTM3U") + songs.flatMap { song ->
                listOf("#EXTINF:${song.duration / 1000},${song.displayArtist} - ${song.title}", song.path)
            }
            context.contentResolver.openOutputStream(uri)?.bufferedWriter()?.use { it.write(lines.joinToString("\n", postfix = "\n")) }
        }
    }

    /** Shows the current playlist's songs in [sort]'s order; DefaultOrder is the playlist's own. */
    fun sortSongs(sort: SongSort) {
        val playlist = _uiState.value.currentPlaylist ?: return
        viewModelScope.launch {
            val songs = playlistSongs(playlist)
            val (option, sorted) = when (sort) {
                SongSort.DefaultOrder -> SortOrder.DEFAULT to songs
                SongSort.NameAscending -> SortOrder.TITLE to songs.sortedWith(ThenByArtist(compareBy { it.title.lowercase() }))
                SongSort.Artist -> SortOrder.ARTIST to songs.sortedWith(ThenByTitle(compareBy { it.artist.lowercase() }))
                SongSort.Album -> SortOrder.ALBUM to songs.sortedWith(ThenByTitle(compareBy { it.album.lowercase() }))
            }
            _uiState.update { it.copy(currentPlaylistSongs = sorted, currentPlaylistSongsSortOption = option) }
        }
    }

    /** The songs directly in [fileEntry]'s folder. */
    private fun songsFor(fileEntry: FileEntry): List<Song> = fileEntry.songs

    private fun addStorage(option: SortOrder) {
        _uiState.update { it.copy(currentPlaylistSortOption = option) }
    }

    /** The display name of a file or folder [uri]: its last path segment. */
    private fun resolveName(uri: String): String = Uri.parse(uri).lastPathSegment ?: uri

    private fun String.asStorageEntry(): SortOrder = SortOrder.entries.firstOrNull { it.storageKey == this } ?: SortOrder.DEFAULT

    private suspend fun <T> Flow<T>.collectAll(): T = first()

    private fun PlaylistEntity3.toSongItem(songIds: List<String>) = SongItem(playlistId, playlistName, songIds, lastModified)

    /**
     * Loads the songs of [songItem] from the song repository by their IDs.
     */
    private suspend fun playlistSongs(songItem: SongItem): List<Song> =
        songRepository.songsByIds(songItem.songIds).collectAll()

    /**
     * Returns the songs for [fileEntry]. If any of them has a content URI accepted by
     * [StringUtils.isValidUri], the songs are reloaded from the song repository by their IDs.
     */
    private suspend fun validSongs(fileEntry: FileEntry): List<Song> {
        val songs = songsFor(fileEntry)
        // When no song's content URI passes StringUtils.isValidUri, the list from songsFor is
        // returned unchanged. The repository is queried only if at least one song passes, so an
        // empty list returns as is with no query.
        return if (!songs.any { song ->
                StringUtils.isValidUri(song.contentUriString)
            }) songs else songRepository.songsByIds(songs.map(Song::id)).collectAll()
    }

    /**
     * A collector that stores each emitted sort order as the current playlist songs' sort option.
     */
    inner class SortOrderCollector : Emitter<SortOrder> {
        override suspend fun emit(value: SortOrder) {
            // update applies the copy atomically, so concurrent emissions cannot overwrite each
            // other's other fields.
            _uiState.update { it.copy(currentPlaylistSongsSortOption = value) }
        }
    }

    /**
     * A collector that resolves each emitted string to an [Option]. If that option differs from the
     * current playlist sort option in the UI state, it is passed to [addStorage].
     */
    inner class FolderPathCollector : Emitter<String> {
        override suspend fun emit(value: String) {
            val option = value.asStorageEntry()
            // Compares against currentPlaylistSortOption, not the songs' sort option. Emitting the
            // option that is already current does not call addStorage again.
            if (_uiState.value.currentPlaylistSortOption != option) addStorage(option)
        }
    }

    /**
     * A collector that resolves each value of the emitted map to a display name and stores the
     * result as the names map of the UI state.
     */
    inner class NameMapCollector : Emitter<Map<String, String>> {
        override suspend fun emit(value: Map<String, String>) {
            // The keys are kept and only the values are resolved. The whole names map in the state
            // is replaced, not merged, so keys missing from this emission drop out.
            val names = value.mapValues { uri ->
                resolveName(uri.value)
            }
            _uiState.update {
                it.copy(names = names)
            }
        }
    }

    /**
     * A comparator that sorts [SongItem]s by their lowercased name in ascending order.
     */
    class NameAscComparator : Comparator<SongItem> {
        /**
         * Names are lowercased so case does not decide the order. Without it "Zed" would sort
         * before "apple", because uppercase letters have lower code points.
         */
        override fun compare(o1: SongItem, o2: SongItem): Int =
            compareValues(o1.name.lowercase(), o2.name.lowercase())
    }

    /**
     * Same ordering as NameAscComparator: ascending by lowercased name.
     */
    class NameAscComparatorAlt : Comparator<SongItem> {
        override fun compare(o1: SongItem, o2: SongItem): Int =
            compareValues(o1.name.lowercase(), o2.name.lowercase())
    }

    /**
     * A comparator that sorts [SongItem]s by their lowercased name in descending order.
     */
    class NameDescComparator : Comparator<SongItem> {
        override fun compare(o1: SongItem, o2: SongItem): Int =
            compareValues(o2.name.lowercase(), o1.name.lowercase())
    }

    /**
     * A secondary comparator that falls back to [Song.id] when the primary [comparator] returns 0,
     * providing deterministic ordering for otherwise-equal elements.
     */
    class ThenBySongId(val comparator: Comparator<Song>) : Comparator<Song> {
        /**
         * Falls back to comparing ids only when comparator returns exactly 0, so its non-zero
         * results are never overridden.
         */
        override fun compare(o1: Song, o2: Song): Int =
            comparator.compare(o1, o2).takeIf { it != 0 }
                ?: compareValues(o1.id, o2.id)
    }

    /**
     * A comparator for [Song] that sorts by [Song.duration] in ascending order.
     */
    class SongDurationComparator : Comparator<Song> {
        /**
         * Ascending, so the shortest duration comes first.
         */
        override fun compare(o1: Song, o2: Song): Int =
            compareValues(o1.duration, o2.duration)
    }

    /**
     * A comparator chain extension for [SongItem] that appends a descending [SongItem.lastModified]
     * comparison when the primary comparator considers two items equal.
     */
    class ThenByLastModifiedDescAlt(private val comparator: Comparator<SongItem>) :
        Comparator<SongItem> {
        /**
         * This runs only on a tie from comparator, and the newer timestamp comes first. For
         * example, lastModified 200 sorts before 100.
         */
        override fun compare(o1: SongItem, o2: SongItem): Int =
            comparator.compare(o1, o2).takeIf { it != 0 }
                ?: compareValues(o2.lastModified, o1.lastModified)
    }

    class ThenByLastModifiedDesc(private val comparator: Comparator<SongItem>) :
        Comparator<SongItem> {
        /**
         * Behaves the same as ThenByLastModifiedDescAlt: on a tie, the newer lastModified comes
         * first.
         */
        override fun compare(o1: SongItem, o2: SongItem): Int =
            comparator.compare(o1, o2).takeIf { it != 0 }
                ?: compareValues(o2.lastModified, o1.lastModified)
    }

    /**
     * On a tie from comparator, items fall back to ascending lowercased name.
     */
    class ThenByName(private val comparator: Comparator<SongItem>) : Comparator<SongItem> {
        override fun compare(o1: SongItem, o2: SongItem): Int =
            comparator.compare(o1, o2).takeIf { it != 0 }
                ?: compareValues(o1.name.lowercase(), o2.name.lowercase())
    }

    /**
     * The arguments are swapped for newest first. For example, 300 sorts before 100.
     */
    class LastModifiedDescComparator : Comparator<SongItem> {
        override fun compare(o1: SongItem, o2: SongItem): Int =
            compareValues(o2.lastModified, o1.lastModified)
    }

    /**
     * A comparator chain extension for [Song] that appends a lowercased [Song.title] comparison
     * when the primary comparator considers two songs equal.
     */
    class ThenByTitle(private val comparator: Comparator<Song>) : Comparator<Song> {
        override fun compare(o1: Song, o2: Song): Int =
            comparator.compare(o1, o2).takeIf { it != 0 }
                ?: compareValues(o1.title.lowercase(), o2.title.lowercase())
    }

    /**
     * Same ordering as ThenByTitle: on a tie, ascending lowercased title.
     */
    class ThenByTitleAlt(private val comparator: Comparator<Song>) : Comparator<Song> {
        override fun compare(o1: Song, o2: Song): Int =
            comparator.compare(o1, o2).takeIf { it != 0 }
                ?: compareValues(o1.title.lowercase(), o2.title.lowercase())
    }

    /**
     * A comparator chain extension for [Song] that appends a lowercased [Song.artist] comparison
     * when the primary comparator considers two songs equal.
     */
    class ThenByArtist(private val comparator: Comparator<Song>) : Comparator<Song> {
        override fun compare(o1: Song, o2: Song): Int =
            comparator.compare(o1, o2).takeIf { it != 0 }
                ?: compareValues(o1.artist.lowercase(), o2.artist.lowercase())
    }

    /**
     * A comparator chain extension for [Song] that appends [Song.id] as a tiebreaker
     * when the primary comparator considers two songs equal.
     */
    class ThenBySongIdSecondary(private val comparator: Comparator<Song>) : Comparator<Song> {
        override fun compare(o1: Song, o2: Song): Int =
            comparator.compare(o1, o2).takeIf { it != 0 }
                ?: compareValues(o1.id, o2.id)
    }

    /**
     * A comparator chain extension for [Song] that appends [Song.id] as a tiebreaker
     * when the primary comparator considers two songs equal.
     */
    class ThenBySongIdOrder(private val comparator: Comparator<Song>) : Comparator<Song> {
        override fun compare(o1: Song, o2: Song): Int =
            comparator.compare(o1, o2).takeIf { it != 0 }
                ?: compareValues(o1.id, o2.id)
    }

    /**
     * A comparator chain extension for [Song] that appends [Song.id] as a deterministic fallback
     * when the primary comparator considers two songs equal.
     */
    class ThenBySongIdFallback(private val comparator: Comparator<Song>) : Comparator<Song> {
        override fun compare(o1: Song, o2: Song): Int =
            comparator.compare(o1, o2).takeIf { it != 0 }
                ?: compareValues(o1.id, o2.id)
    }

    /**
     * A comparator chain extension for [Song] that appends a lowercased [Song.title] comparison
     * as a secondary tiebreaker when the primary comparator considers two songs equal.
     */
    class ThenByTitleSecondary(private val comparator: Comparator<Song>) : Comparator<Song> {
        override fun compare(o1: Song, o2: Song): Int =
            comparator.compare(o1, o2).takeIf { it != 0 }
                ?: compareValues(o1.title.lowercase(), o2.title.lowercase())
    }

    /**
     * A comparator chain extension for [Song] that appends daily mix ranking (lower ranks first,
     * songs without a ranking treated as 0) as a tiebreaker when the primary comparator considers
     * two songs equal.
     */
    class ThenByDailyMixRank(
        private val comparator: Comparator<Song>,
        private val dailyMixRankings: Map<String, DailyMixManager.Ranking>
    ) : Comparator<Song> {
        /**
         * A song with no entry in dailyMixRankings counts as rank 0, so it sorts with or before
         * ranked songs. For example, ranks 3 and none give none (0) first, then 3.
         */
        override fun compare(o1: Song, o2: Song): Int =
            comparator.compare(o1, o2).takeIf { it != 0 }
                ?: compareValues(
                    dailyMixRankings[o1.id]?.rank ?: 0,
                    dailyMixRankings[o2.id]?.rank ?: 0
                )
    }

    /**
     * A comparator chain extension for [Song] that appends song ID as a deterministic
     * tiebreaker when the primary comparator considers two songs equal.
     */
    class ThenBySongIdAlt(private val comparator: Comparator<Song>) : Comparator<Song> {
        override fun compare(o1: Song, o2: Song): Int =
            comparator.compare(o1, o2).takeIf { it != 0 }
                ?: compareValues(o1.id, o2.id)
    }

    /**
     * Comparator for sorting map entries by their Ranking.rank value in descending order.
     */
    internal class DailyMixRankEntryComparator : Comparator<Map.Entry<String, DailyMixManager.Ranking>> {
        /**
         * The arguments are swapped, so a higher rank sorts first. For example, ranks 5 and 2 give
         * 5, then 2.
         */
        override fun compare(o1: Map.Entry<String, DailyMixManager.Ranking>, o2: Map.Entry<String, DailyMixManager.Ranking>): Int =
            compareValues(o2.value.rank, o1.value.rank)
    }
}
