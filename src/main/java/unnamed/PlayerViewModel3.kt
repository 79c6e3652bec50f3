/*
 * Keeps a multi-song selection in four state flows and runs batch actions on songs or albums
 * through a PlaybackCallbacks object, which supplies the coroutine scope, queue operations,
 * favorite ids and a message sink. Song actions change the queue and then clear the selection.
 * Album actions go through launchWithErrorHandling, which resolves at most MaxAlbumSelection
 * albums into sorted songs on the IO dispatcher. It then turns an empty result, the action's
 * returned text or a caught exception into one emitted message. Each selection change goes through
 * setSelection, so the list, id set, count and flag are replaced together.
 */
package unnamed

import unnamed.AppLogger as ErrorReporter
import android.content.Context
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.model.Album
import com.galtaria.mfbyy.data.model.Song
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

class PlayerViewModel3(
    private val repository: MusicRepository,
    private val context: Context,
) {
    /**
     * Selected songs in the order they were added; positionForSongId reads its numbering from this
     * order.
     */
    private val _selectedSongs = MutableStateFlow<List<Song>>(emptyList())
    val selectedSongs = _selectedSongs.asStateFlow()

    /**
     * Mirror of the ids in _selectedSongs, used for membership checks in the add and toggle paths.
     */
    private val _selectedSongIds = MutableStateFlow<Set<String>>(emptySet())
    val selectedSongIds = _selectedSongIds.asStateFlow()

    fun selectedIds() = selectedSongIds

    /**
     * Derived in setSelection from the list, never set on its own.
     */
    private val _hasSelectedSongs = MutableStateFlow(false)
    val hasSelectedSongs = _hasSelectedSongs.asStateFlow()

    private val _selectedSongCount = MutableStateFlow(0)
    val selectedSongCount = _selectedSongCount.asStateFlow()

    companion object {
        // Cap on albums resolved per album action, also quoted in the truncation messages.
        private const val MaxAlbumSelection = 6
    }

    fun addSongsAsNext(songs: List<Song>, callbacks: PlaybackCallbacks) {
        // Add in reverse order to maintain the order when playing next
        songs.reversed().forEach { callbacks.addNext(it) }

        // The message is emitted in a coroutine, while the queue changes and clearSelection below
        // run at once on the caller's thread. With 3 songs, 3 selects the plural form and fills
        // its placeholder.
        callbacks.scope.launch {
            val message = context.resources.getQuantityString(
                R.plurals.player_view_model_n_songs_will_play_next,
                songs.size,
                songs.size
            )
            callbacks.emitMessage(message)
        }
        clearSelection()
    }

    fun addSongsToFavorites(songs: List<Song>, callbacks: PlaybackCallbacks) {
        setSongsFavorite(songs, callbacks, true)
    }

    fun removeSongsFromFavorites(songs: List<Song>, callbacks: PlaybackCallbacks) {
        setSongsFavorite(songs, callbacks, false)
    }

    /**
     * Reads the favorite ids once into a local set and updates that set as it goes, so only songs
     * whose state differs are written and counted. For favorite = true, songs A, B, A and
     * favorites {B}: A is written and added, B is skipped, the second A is skipped, so count is 1.
     */
    private fun setSongsFavorite(
        songs: List<Song>,
        callbacks: PlaybackCallbacks,
        favorite: Boolean,
    ) {
        callbacks.scope.launch {
            val favorites = callbacks.favoriteIds().toMutableSet()
            var count = 0
            songs.forEach { song ->
                if (favorites.contains(song.id) != favorite) {
                    repository.setFavorite(song.id, favorite)
                    if (favorite) favorites.add(song.id) else favorites.remove(song.id)
                    count++
                }
            }
            // A nonzero count picks a plural by direction; zero picks a fixed string saying
            // nothing changed.
            val message = when {
                count > 0 && favorite -> context.resources.getQuantityString(
                    R.plurals.player_view_model_n_songs_added_to_favorites,
                    count,
                    count
                )
                count > 0 -> context.resources.getQuantityString(
                    R.plurals.player_view_model_n_songs_removed_from_favorites,
                    count,
                    count
                )
                favorite -> context.getString(R.string.player_view_model_all_songs_already_in_favorites)
                else -> context.getString(R.string.player_view_model_no_songs_were_in_favorites)
            }
            callbacks.emitMessage(message)
            // Here the selection is cleared inside the coroutine, after the repository writes and
            // the message.
            clearSelection()
        }
    }

    fun addSongsToQueue(songs: List<Song>, callbacks: PlaybackCallbacks) {
        songs.forEach { callbacks.addToQueue(it) }

        callbacks.scope.launch {
            val message = context.resources.getQuantityString(
                R.plurals.player_view_model_n_songs_added_to_queue,
                songs.size,
                songs.size
            )
            callbacks.emitMessage(message)
        }
        clearSelection()
    }

    fun playSongs(songs: List<Song>, callbacks: PlaybackCallbacks) {
        // An empty list returns before clearSelection, so the selection is kept.
        if (songs.isEmpty()) return
        callbacks.playQueue(songs, songs.first(), "Selected Songs")
        clearSelection()
    }

    /**
     * Appends only songs whose id was not already selected, keeping existing order; the id set is
     * rebuilt from the whole new list rather than extended.
     */
    fun addSelectedSongs(songs: List<Song>) {
        val selectedIds = _selectedSongIds.value
        val newList = _selectedSongs.value.toMutableList()

        songs.forEach { song ->
            if (song.id !in selectedIds) {
                newList.add(song)
            }
        }

        val newIds = newList.map { it.id }.toSet()

        setSelection(newList, newIds)
    }

    /**
     * Flips one song's membership; removal drops every list entry with that id.
     */
    fun toggleSongSelection(song: Song) {
        val selectedSongIds = _selectedSongIds.value
        val newSelection = _selectedSongs.value.toMutableList()
        val newIds = selectedSongIds.toMutableSet()

        if (song.id in selectedSongIds) {
            // Remove song
            newSelection.removeAll { it.id == song.id }
            newIds.remove(song.id)
        } else {
            // Add song
            newSelection.add(song)
            newIds.add(song.id)
        }

        setSelection(newSelection, newIds)
    }

    // Only the first MaxAlbumSelection albums are resolved into songs
    private suspend fun resolveLimitedSongs(albums: List<Album>): AlbumSongsResult {
        // With 8 albums, the first 6 are resolved and truncated is true; with 6 or fewer it is
        // false.
        val limitedAlbums = albums.take(MaxAlbumSelection)
        val truncated = albums.size > limitedAlbums.size
        val songs = withContext(Dispatchers.IO) {
            buildList {
                for (album in limitedAlbums) {
                    // first() takes the flow's current emission. An album with no songs adds
                    // nothing but stays in limitedAlbums and in the album counts.
                    val albumSongs = repository.songsForAlbum(album.id).first()
                    if (albumSongs.isNotEmpty()) {
                        addAll(sortSongsByDiscAndTrack(albumSongs))
                    }
                }
            }
        }
        return AlbumSongsResult(
            albums = limitedAlbums,
            songs = songs,
            truncated = truncated
        )
    }

    /**
     * Runs only on a non-empty song list, so songs.first() below always has an element; the
     * returned string becomes the emitted message.
     */
    fun playAlbums(albums: List<Album>, callbacks: PlaybackCallbacks) {
        launchWithErrorHandling(
            albums = albums,
            callbacks = callbacks,
            emptyFallback = { context.getString(R.string.player_view_model_no_playable_songs_in_albums) },
            logMessage = "Error playing selected albums",
            errorText = { context.getString(R.string.player_view_model_could_not_queue_albums) },
        ) { result ->
            val queueName = if (result.albums.size == 1) {
                result.albums.first().title
            } else {
                context.getString(R.string.player_view_model_queue_name_selected_albums)
            }
            callbacks.playQueue(result.songs, result.songs.first(), queueName)
            // onDone runs after the queue is set and before the message is emitted.
            callbacks.onDone()
            if (result.truncated) {
                context.getString(
                    R.string.player_view_model_only_first_n_albums_queued,
                    MaxAlbumSelection
                )
            } else {
                context.getString(
                    R.string.player_view_model_albums_queued_format,
                    result.albums.size,
                    result.songs.size
                )
            }
        }
    }

    /**
     * Songs are inserted in reverse, so repeated "next" insertions leave them in album, disc and
     * track order.
     */
    fun addAlbumsAsNext(albums: List<Album>, callbacks: PlaybackCallbacks) {
        launchWithErrorHandling(
            albums = albums,
            callbacks = callbacks,
            emptyFallback = { "No playable songs found in selected albums" },
            logMessage = "Error adding selected albums as next",
            errorText = { "Could not add selected albums as next" },
        ) { result ->
            result.songs.reversed().forEach { callbacks.addNext(it) }
            // The count is of resolved albums, including any that had no songs.
            if (result.truncated) {
                "Only the first $MaxAlbumSelection albums were added as next"
            } else {
                "${result.albums.size} albums will play next"
            }
        }
    }

    fun addAlbumsToQueue(albums: List<Album>, callbacks: PlaybackCallbacks) {
        launchWithErrorHandling(
            albums = albums,
            callbacks = callbacks,
            emptyFallback = { "No playable songs found in selected albums" },
            logMessage = "Error adding selected albums to queue",
            errorText = { "Could not add selected albums to queue" },
        ) { result ->
            result.songs.forEach { callbacks.addToQueue(it) }
            // Songs are appended in resolved order: album by album, then disc, track and title.
            if (result.truncated) {
                "Only the first $MaxAlbumSelection albums were added to queue"
            } else {
                "${result.albums.size} albums added to queue"
            }
        }
    }

    private fun launchWithErrorHandling(
        albums: List<Album>,
        callbacks: PlaybackCallbacks,
        emptyFallback: () -> String,
        logMessage: String,
        errorText: () -> String,
        action: suspend (AlbumSongsResult) -> String,
    ) {
        // An empty album list returns with no coroutine and no message.
        if (albums.isEmpty()) return
        callbacks.scope.launch {
            try {
                val result = resolveLimitedSongs(albums)
                // Albums that resolve to no songs emit the fallback instead of calling the action.
                val message = if (result.songs.isEmpty()) {
                    emptyFallback()
                } else {
                    action(result)
                }
                callbacks.emitMessage(message)
            } catch (error: Exception) {
                ErrorReporter.logger.logError(error, logMessage)
                callbacks.emitMessage(errorText())
            }
        }
    }

    /**
     * Emits a progress message first. The selection is cleared only when the ZIP result succeeds;
     * a failure emits its localized message, or an empty one, then logs it.
     */
    fun shareSongsAsZip(songs: List<Song>, callbacks: PlaybackCallbacks) {
        callbacks.scope.launch {
            callbacks.emitMessage(context.getString(R.string.player_view_model_creating_zip))
            val result = ZipShare.createZip(context, songs)
            if (result.isSuccess) {
                clearSelection()
            }
            result.exceptionOrNull()?.let { error ->
                callbacks.emitMessage(
                    context.getString(
                        R.string.player_view_model_share_zip_failed_format,
                        error.localizedMessage.orEmpty(),
                    )
                )
                ErrorReporter.logger.logError(error, "Failed to share selection as ZIP")
            }
        }
    }

    /**
     * Same MaxAlbumSelection cap and ordering as the album actions, but the truncation flag is
     * dropped.
     */
    suspend fun resolveSongs(albums: List<Album>): List<Song> {
        return resolveLimitedSongs(albums).songs
    }

    fun clearSelection() {
        setSelection(emptyList(), emptySet())
    }

    /**
     * Sets all four flows in sequence; the count and flag are taken from the list, not from
     * songIds.
     */
    private fun setSelection(songs: List<Song>, songIds: Set<String>) {
        _selectedSongs.value = songs
        _selectedSongIds.value = songIds
        _selectedSongCount.value = songs.size
        _hasSelectedSongs.value = songs.isNotEmpty()
    }

    // 1-based position of the song in the selection, or null if it is not selected
    fun positionForSongId(songId: String): Int? {
        // For selection [a, b, c], "b" gives index 1 and returns 2; an absent id gives -1 and
        // returns null.
        return _selectedSongs.value.indexOfFirst { it.id == songId }.takeIf { it >= 0 }?.plus(1)
    }

    private fun sortSongsByDiscAndTrack(songs: List<Song>): List<Song> {
        // A missing disc number sorts as disc 1.
        val discComparator = compareBy<Song> { it.discNumber ?: 1 }
        // Track numbers of zero or below sort after every numbered track on the same disc; ties
        // fall back to the lowercase title in the default locale.
        val trackComparator = compareBy<Song> { if (it.trackNumber > 0) it.trackNumber else Int.MAX_VALUE }
        val comparator = discComparator
            .thenComparing(trackComparator)
            .thenBy { it.title.lowercase(Locale.getDefault()) }
        return songs.sortedWith(comparator)
    }
}
