package unnamed

import unnamed.AppLogger as AppLog
import com.galtaria.mfbyy.data.model.Album
import com.galtaria.mfbyy.data.model.Artist
import com.galtaria.mfbyy.data.model.Song
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the current play queue and starts playback from liked songs, search results, artists or
 * albums by loading songs from the repository on the host's coroutine scope.
 */
class MusicPlayer(private val repository: MusicRepository) {

    var queue: List<Song> = emptyList()
        private set

    private var sourceName: String = "None"

    fun hasQueue(): Boolean {
        return queue.isNotEmpty()
    }

    fun setQueue(songs: List<Song>) {
        // toList gives the queue its own list, so later changes to a caller's mutable list do not
        // alter it.
        queue = songs.toList()
    }

    fun setQueueWithSource(songs: List<Song>, source: String) {
        queue = songs.toList()
        sourceName = source
    }

    // Picks a random start song, stores the queue and returns the play order together with that song.
    suspend fun resolveQueue(
        songs: List<Song>,
        source: String,
        networkMode: Boolean
    ): Pair<List<Song>, Song>? {
        if (songs.isEmpty()) return null
        val randomSong = songs.random()
        // The queue keeps the songs in their given order; only the returned play order is
        // shuffled.
        setQueueWithSource(songs, source)
        // If songs share an id, this finds the first of them, so the start index may point to an
        // earlier copy than the one picked; coerceAtLeast(0) turns a -1 result into 0.
        val startIndex = songs.indexOfFirst { it.id == randomSong.id }.coerceAtLeast(0)
        // Shuffling runs on the default dispatcher to keep it off the caller's thread.
        val playable = withContext(DispatcherProvider.default) {
            SongShuffler.shuffleSongs(songs, startIndex, networkMode)
        }
        return playable to randomSong
    }

    fun playLikedSongsShuffled(host: PlaybackHost) {
        host.scope.launch {
            val modeConfig = host.networkMode()
            val songs = repository.fetchSongs(modeConfig)
            // An empty result leaves the queue and playback unchanged, with nothing logged.
            if (songs.isNotEmpty()) {
                host.onQueueResolved(songs, "Liked Songs (Shuffled)")
            }
        }
    }

    fun playSearchResults(defaultFolderId: String, host: PlaybackHost) {
        host.scope.launch {
            // Asks the repository for 500 songs; defaultFolderId is passed on only as the queue's
            // source name.
            val songs = repository.searchSongs(500)
            if (songs.isNotEmpty()) {
                host.onQueueResolved(songs, defaultFolderId)
            }
        }
    }

    fun playFirstArtist(host: PlaybackHost) {
        host.scope.launch {
            // Picks a random artist, not the first one; an empty artist list ends the coroutine
            // silently.
            val artists = host.artists()
            if (artists.isEmpty()) return@launch
            val artist = artists.random()
            // first() suspends for the flow's first emission and ignores any later ones.
            val songs = repository.fetchArtistSongs(artist.id).first()
            if (songs.isNotEmpty()) {
                host.onQueueResolved(songs, artist.name)
            }
        }
    }

    fun playArtist(artist: Artist, host: PlaybackCallbacks) {
        host.scope.launch {
            // Unlike the host-based methods, failures here are caught and logged instead of
            // reaching the scope.
            try {
                val songs = withContext(DispatcherProvider.io) {
                    repository.fetchArtistSongs(artist.id).first()
                }
                if (songs.isNotEmpty()) {
                    // Playback starts at the first song in repository order, and onPlaybackStarted
                    // runs only after playSongs returns.
                    host.playSongs(songs, songs.first(), artist.name, null)
                    host.onPlaybackStarted()
                } else {
                    AppLog.warn("Artist '%s' has no playable songs.", artist.name)
                }
            } catch (e: Exception) {
                AppLog.error(e, "Error playing artist %s", artist.name)
            }
        }
    }

    fun playFirstAlbum(host: PlaybackHost) {
        host.scope.launch {
            val albums = host.albums()
            if (albums.isEmpty()) return@launch
            // Picks a random album; an empty album list ends the coroutine silently.
            val album = albums.random()
            val songs = repository.albumTracks(album.id).first()
            if (songs.isNotEmpty()) {
                host.onQueueResolved(songs, album.title)
            }
        }
    }

    fun playAlbum(album: Album, host: PlaybackCallbacks) {
        host.scope.launch {
            try {
                val songs = withContext(DispatcherProvider.io) {
                    repository.albumTracks(album.id).first()
                }
                if (songs.isNotEmpty()) {
                    // Disc order first, then track number (unnumbered tracks last), then title.
                    val orderedSongs = songs.sortedWith(
                        compareBy<Song> { it.discNumber ?: 1 }
                            .thenBy { if (it.trackNumber > 0) it.trackNumber else Int.MAX_VALUE }
                            .thenBy { it.title.lowercase(Locale.ROOT) }
                    )
                    // Tracks (disc null, #3), (disc 1, #0) and (disc 2, #1) play in that order,
                    // because a null disc counts as disc 1 and #0 sorts as Int.MAX_VALUE.
                    host.playSongs(orderedSongs, orderedSongs.first(), album.title, null)
                    host.onPlaybackStarted()
                } else {
                    AppLog.warn("Album '%s' has no playable songs.", album.title)
                }
            } catch (e: Exception) {
                AppLog.error(e, "Error playing album %s", album.title)
            }
        }
    }

    companion object
}
