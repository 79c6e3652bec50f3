package unnamed

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The Jellyfin account: signs in (login), keeps the session in its preferences, syncs the user's
 * playlists and their songs (syncPlaylistSongs) into the library as app playlists, signs out.
 */
class JellyfinRepo(
    internal val playlistRepository: JellyfinApi,
    internal val playlistDao: JellyfinDao,
    private val songDao: SongDao,
    private val libraryRepo: LibraryRepository,
    context: Context,
) {
    internal val prefs: SharedPreferences = context.getSharedPreferences("jellyfin_prefs", Context.MODE_PRIVATE)
    internal val _isLoggedIn = MutableStateFlow(false)
    val isLoggedIn: StateFlow<Boolean> = _isLoggedIn.asStateFlow()
    val playlists = playlistDao.observePlaylists()
    val serverUrl: String? get() = prefs.getString("server_url", null)
    val username: String? get() = prefs.getString("username", null)

    init {
        // A stored session is taken up again without a new sign-in.
        val token = prefs.getString("access_token", null)
        val userId = prefs.getString("user_id", null)
        if (serverUrl != null && token != null && userId != null) {
            playlistRepository.saveSession(AuthRequest(serverUrl!!, username.orEmpty(), "", token, userId))
            _isLoggedIn.value = true
        }
    }

    suspend fun authenticate(username: String, password: String, serverUrl: String): Result<String> = login(serverUrl, username, password)

    /** Keeps the server's playlists (dropping those gone from it, with their app playlists); the count kept. */
    suspend fun syncPlaylists(): Result<Int> = runCatching {
        val now = System.currentTimeMillis()
        val remote = playlistRepository.fetchPlaylists().getOrThrow().map {
            PlaylistEntity2(it.getString("Id"), it.optString("Name"), it.optInt("ChildCount"), it.optLong("RunTimeTicks") / 10_000, now)
        }
        val ids = remote.map { it.playlistId }.toSet()
        for (gone in playlistDao.getAllPlaylists().filter { it.playlistId !in ids }) {
            playlistDao.deleteSongs(gone.playlistId)
            playlistDao.deletePlaylist(gone.playlistId)
            libraryRepo.deleteItems(playlistKey(gone.playlistId))
        }
        playlistDao.insertPlaylists(remote)
        remote.size
    }

    /** Puts the playlist's songs into the library (played through "jellyfin://id") and keeps its app playlist. */
    suspend fun saveSongs(playlistId: String, name: String, songs: List<JellyfinSongEntity>) {
        songDao.upsertSongs(songs.map { song ->
            SongEntity(
                songIdFor(song.id), song.title, song.artist, idFor(song.artist, ARTIST_ID_BASE), null,
                song.album, idFor(song.album, ALBUM_ID_BASE), "jellyfin://" + song.id, null, song.duration,
                song.genre ?: "Jellyfin", song.id, "/Cloud/Jellyfin", trackNumber = song.track, year = song.year,
                mimeType = song.contentType, bitrate = song.bitRate?.let { it * 1000 }, sourceType = SOURCE_TYPE,
            )
        }, emptyList())
        val songIds = songs.map { songIdFor(it.id).toString() }
        libraryRepo.saveSyncedPlaylist(playlistKey(playlistId), name, songIds, "JELLYFIN")
    }

    /** Ends the session and drops the synced playlists and their songs from the library. */
    suspend fun logout() {
        playlistRepository.logout()
        for (playlist in playlistDao.getAllPlaylists()) libraryRepo.deleteItems(playlistKey(playlist.playlistId))
        songDao.deleteSongsBySource(SOURCE_TYPE)
        playlistDao.clear()
        prefs.edit().clear().apply()
        _isLoggedIn.value = false
    }

    fun streamUrl(id: String): String? = playlistRepository.streamUrl(id)

    private fun playlistKey(playlistId: String) = "jellyfin_playlist:$playlistId"

    private fun songIdFor(jellyfinId: String) = idFor(jellyfinId, SONG_ID_BASE)

    // Negative ids above the bases keep remote rows apart from MediaStore's and from each other.
    private fun idFor(key: String, base: Long): Long = -(kotlin.math.abs(key.hashCode().toLong()) + base)

    private companion object {
        const val SONG_ID_BASE: Long = 12_000_000_000_000
        const val ARTIST_ID_BASE: Long = 14_000_000_000_000
        const val ALBUM_ID_BASE: Long = 13_000_000_000_000
        const val SOURCE_TYPE = 4
    }
}
