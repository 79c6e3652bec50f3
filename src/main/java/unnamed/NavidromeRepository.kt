package unnamed

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.galtaria.mfbyy.data.navidrome.model.NavidromePlaylist
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

class NavidromeRepository(
    private val api: NavidromeApi,
    private val playlistDao: PlaylistDao,
    private val songDao: PageLoader,
    private val libraryRepo: LibraryRepository,
    private val context: Context,
) {
    companion object {
        private const val PREFS_NAME = "navidrome_prefs"
        private const val KEY_SERVER_URL = "server_url"
        private const val KEY_USERNAME = "username"
        private const val KEY_PASSWORD = "password"
        private const val KEY_LAST_FULL_SYNC = "last_full_sync"
        /**
         * Remote IDs are negative, and each kind gets its own base a trillion apart. abs(hashCode)
         * is at most 2_147_483_648, so song, album and artist ranges never overlap, and none of
         * them reach zero or positive values.
         */
        private const val SONG_ID_BASE: Long = 9_000_000_000_000
        private const val ARTIST_ID_BASE: Long = 11_000_000_000_000
        private const val ALBUM_ID_BASE: Long = 10_000_000_000_000
    }

    /**
     * If the encrypted store can't be built, settings go to a separate plain file. Values saved in
     * one store are not visible from the other.
     */
    private val prefs: SharedPreferences = try {
        val masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
        EncryptedSharedPreferences.create(
            context,
            PREFS_NAME,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    } catch (e: Exception) {
        AppLogger.error(e, "NavidromeRepo: Failed to create EncryptedSharedPreferences, falling back to plain")
        context.getSharedPreferences("${PREFS_NAME}_plain", Context.MODE_PRIVATE)
    }

    private val _loggedIn = MutableStateFlow(false)
    val loggedInFlow: StateFlow<Boolean> = _loggedIn.asStateFlow()

    val serverUrl: String? get() = prefs.getString(KEY_SERVER_URL, null)
    val username: String? get() = prefs.getString(KEY_USERNAME, null)
    val lastFullSync: Long get() = prefs.getLong(KEY_LAST_FULL_SYNC, 0L)
    val database get() = playlistDao.getDatabase()

    init {
        restoreSession()
    }

    fun restoreSession() {
        val url = prefs.getString(KEY_SERVER_URL, null)
        val user = prefs.getString(KEY_USERNAME, null)
        val pass = prefs.getString(KEY_PASSWORD, null)

        // A session is restored only when URL, user and password are all non-blank. Otherwise the
        // login state stays as it is.
        if (!url.isNullOrBlank() && !user.isNullOrBlank() && !pass.isNullOrBlank()) {
            val cfg = ServerConfig(url, user, pass)
            // A saved config that now fails validation is dropped from the api, and the user is
            // treated as logged out.
            cfg.validate()?.let { msg ->
                AppLogger.warn("NavidromeRepo: Ignoring insecure or invalid saved Navidrome server URL: $msg")
                api.clear()
                _loggedIn.value = false
                return
            }
            api.configure(cfg)
            _loggedIn.value = true
        }
    }

    val isLoggedIn: Boolean get() = _loggedIn.value

    fun playlistKey(playlistId: String): String = "navidrome_playlist:$playlistId"

    suspend fun runWhenLoggedIn(block: suspend CoroutineScope.() -> Unit): Result<Unit> {
        if (!isLoggedIn) return Result.failure(Exception("Not logged in"))
        return withContext(Dispatchers.IO) {
            runCatching { block() }
        }
    }

    fun songIdFor(navidromeId: String): Long {
        // The hash is widened to Long before abs, so Int.MIN_VALUE gives 2_147_483_648 rather than
        // staying negative. For example, a hash of -5 gives -9_000_000_000_005.
        return -(SONG_ID_BASE + kotlin.math.abs(navidromeId.hashCode().toLong()))
    }

    fun artistIdFor(navidromeArtistId: String): Long {
        // Lowercasing the name makes "Foo" and "foo" share one artist ID, so the sync map merges
        // them.
        return -(ARTIST_ID_BASE + kotlin.math.abs(navidromeArtistId.lowercase().hashCode().toLong()))
    }

    fun coverArtUrl(coverArtId: String?, size: Int): String? {
        if (!coverArtId.isNullOrBlank()) {
            return api.getCoverArtOrNull(coverArtId, size)
        }
        return null
    }

    fun streamUrl(id: String, maxBitRate: Int = 0): String = api.getStreamUrl(id, maxBitRate)

    fun splitArtists(artistStr: String): List<String> {
        return ArtistSplitter.split(artistStr)
    }

    // Pages through the server's album list until a short or empty page comes back
    suspend fun fetchAllAlbums(pageSize: Int): List<AlbumDto> {
        val albums = ArrayList<AlbumDto>()
        var offset = 0
        while (true) {
            // A failed request is treated like an empty page. Paging stops and the albums gathered
            // so far are returned.
            val page = api.getAlbumList("alphabeticalByName", pageSize, offset).getOrNull()
            if (page.isNullOrEmpty()) return albums
            albums.addAll(page)
            offset += page.size
            if (page.size < pageSize) return albums
        }
    }

    /**
     * A blank or null server album ID falls back to the lowercased album name, so name-only albums
     * that differ only in case share one ID.
     */
    fun albumIdFor(navidromeAlbumId: String?, albumName: String): Long {
        val hash = if (navidromeAlbumId != null && !navidromeAlbumId.isBlank()) {
            kotlin.math.abs(navidromeAlbumId.hashCode().toLong())
        } else {
            kotlin.math.abs(albumName.lowercase().hashCode().toLong())
        }
        return -(hash + ALBUM_ID_BASE)
    }

    fun saveLastFullSync(time: Long) {
        prefs.edit().putLong(KEY_LAST_FULL_SYNC, time).apply()
    }

    suspend fun login(url: String, user: String, pass: String): Result<Unit> = withContext(Dispatchers.IO) {
        val cfg = ServerConfig(url, user, pass)
        // Validation runs before anything is configured or saved, so a rejected URL leaves the
        // previous session untouched.
        cfg.validate()?.let { msg ->
            return@withContext Result.failure(IOException(msg))
        }
        api.configure(cfg)
        prefs.edit().apply {
            putString(KEY_SERVER_URL, url)
            putString(KEY_USERNAME, user)
            putString(KEY_PASSWORD, pass)
            apply()
        }
        _loggedIn.value = true
        Result.success(Unit)
    }

    suspend fun logout() {
        api.clear()
        // Clearing prefs also resets lastFullSync to 0, not just the credentials.
        prefs.edit().clear().apply()
        val playlists = playlistDao.getAllPlaylists()
        for (playlist in playlists) {
            playlistDao.deletePlaylistSongs(playlist.id)
            deleteAppPlaylist(playlist.id)
        }
        songDao.deleteAllNavidromeSongs()
        playlistDao.deleteAllPlaylists()
        _loggedIn.value = false
    }

    // Rebuilds the local library (songs, albums, artists) from the cached Navidrome songs
    suspend fun syncLibrarySongs() {
        val cachedSongs = playlistDao.getAllSongs()
        val existingIds = songDao.getNavidromeSongIds()
        if (cachedSongs.isNotEmpty()) {
            val songs = ArrayList<SongEntity>(cachedSongs.size)
            val artists = LinkedHashMap<Long, ArtistEntity>()
            val albums = LinkedHashMap<Long, AlbumEntity>()
            val crossRefs = ArrayList<SongArtistCrossRef>()
            for (song in cachedSongs) {
                val songId = songIdFor(song.id)
                val artistNames = splitArtists(song.artist)
                // If the artist string splits into nothing, the song still gets a primary artist
                // name and ID. No cross-refs are added for it.
                val primaryArtist = artistNames.firstOrNull() ?: "Unknown Artist"
                val primaryArtistId = artistIdFor(primaryArtist)
                artistNames.forEachIndexed { index, name ->
                    val artistId = artistIdFor(name)
                    artists.putIfAbsent(artistId, ArtistEntity(artistId, name, 0, null))
                    crossRefs.add(SongArtistCrossRef(songId, artistId, index == 0))
                }
                val albumId = albumIdFor(song.albumId, song.album)
                val albumName = if (song.album.isBlank()) "Unknown Album" else song.album
                // The first song seen for an album supplies its name, artist, cover and dates.
                // Later songs of that album don't change them.
                albums.putIfAbsent(
                    albumId,
                    AlbumEntity(
                        albumId,
                        albumName,
                        primaryArtist,
                        primaryArtistId,
                        song.coverArt?.takeIf { it.isNotBlank() }?.let { "navidrome_cover://$it" },
                        0,
                        song.created,
                        song.year,
                    )
                )
                songs.add(
                    SongEntity(
                        songId,
                        song.title,
                        if (song.artist.isBlank()) primaryArtist else song.artist,
                        primaryArtistId,
                        null,
                        albumName,
                        albumId,
                        "navidrome://" + song.id,
                        song.coverArt?.takeIf { it.isNotBlank() }?.let { "navidrome_cover://$it" },
                        song.duration,
                        song.genre ?: "Navidrome",
                        song.suffix,
                        "/Cloud/Navidrome",
                        false,
                        null,
                        song.track,
                        year = song.year,
                        dateAdded = song.created.takeIf { it > 0L } ?: System.currentTimeMillis(),
                        mimeType = song.contentType,
                        bitrate = song.bitRate?.let { it * 1000 },
                        sampleRate = null,
                        bitDepth = null,
                        replayGain = null,
                        sourceType = 5,
                    )
                )
            }
            // Song counts are filled in only after every song is grouped. For example, three songs
            // with the same albumId give that album songCount 3.
            val songCounts = songs.groupingBy { it.albumId }.eachCount()
            val updatedAlbums = albums.values.map { album ->
                album.copy(songCount = songCounts[album.id] ?: 0)
            }
            val newIds = songs.map { it.id }.toSet()
            // Local Navidrome songs missing from the new set are passed along so that the replace
            // step can remove them.
            val removedIds = existingIds.filter { it !in newIds }
            songDao.replaceNavidromeSongs(songs, updatedAlbums, artists.values.toList(), crossRefs, removedIds)
            return
        }
        // An empty cache wipes every local Navidrome song, but only if some exist.
        if (existingIds.isNotEmpty()) {
            songDao.deleteAllNavidromeSongs()
        }
    }

    suspend fun updateAppPlaylist(navidromePlaylistId: String, navidromePlaylistName: String, songs: List<SongEntity2>) {
        try {
            val songIds = songs.map { songIdFor(it.id).toString() }
            // The app playlist is found by this external key, so repeated syncs update one
            // playlist instead of creating duplicates.
            val key = playlistKey(navidromePlaylistId)
            val appDatabase = libraryRepo.getDatabase()
            val existing = withContext(Dispatchers.IO) {
                appDatabase.findPlaylistByExternalId(key)
            }
            if (existing == null) {
                libraryRepo.createPlaylist(navidromePlaylistName, songIds, externalId = key, source = "NAVIDROME")
            } else {
                val now = System.currentTimeMillis()
                libraryRepo.updatePlaylist(
                    existing.copy(name = navidromePlaylistName, songIds = songIds, updatedAt = now, source = "NAVIDROME")
                )
            }
        } catch (e: Exception) {
            AppLogger.error(e, "NavidromeRepo: Failed to update app playlist for Navidrome playlist $navidromePlaylistId")
        }
    }

    suspend fun deleteAppPlaylist(navidromePlaylistId: String) {
        try {
            val key = playlistKey(navidromePlaylistId)
            libraryRepo.deleteItems(key)
        } catch (e: Exception) {
            AppLogger.warn(e, "NavidromeRepo: Failed to delete app playlist for Navidrome playlist $navidromePlaylistId")
        }
    }

    suspend fun reportPlayback(
        id: String,
        positionMs: Long,
        state: String,
        playbackRate: Float = 1.0f,
        ignoreScrobble: Boolean = false,
    ): Result<Unit> {
        if (!isLoggedIn) return Result.failure(Exception("Not logged in"))
        val result = api.reportPlayback(
            id,
            positionMs = positionMs,
            state = state,
            playbackRate = playbackRate,
            ignoreScrobble = ignoreScrobble,
        )
        // Only a failure whose message contains 404, during playing or starting, triggers the
        // fallback. Other failures are returned unchanged.
        if (result.isFailure) {
            val error = result.exceptionOrNull()
            if (error != null) {
                val message = error.message
                // Servers without playback reporting answer 404; fall back to a now-playing scrobble
                if (message != null && message.contains("404") && (state == "playing" || state == "starting")) {
                    return api.scrobble(id, false)
                }
            }
        }
        return result
    }

    suspend fun scrobble(id: String, submission: Boolean): Result<Unit> {
        if (!isLoggedIn) return Result.failure(Exception("Not logged in"))
        return api.scrobble(id, submission)
    }

    suspend fun fetchPlaylistById(id: String) = withContext(Dispatchers.IO) {
        runCatching {
            playlistDao.getPlaylist(id)
        }
    }

    suspend fun syncPlaylists(): Result<List<NavidromePlaylistEntity>> {
        if (!isLoggedIn) return Result.failure(Exception("Not logged in"))
        return withContext(Dispatchers.IO) {
            try {
                val response = api.getPlaylists()
                if (response.isFailure) {
                    return@withContext Result.failure(
                        response.exceptionOrNull() ?: Exception("Failed to get playlists")
                    )
                }
                val rawPlaylists = response.getOrThrow()
                val parsed: List<NavidromePlaylist> = PlaylistParser.parse(rawPlaylists)
                // A non-empty response that parses to nothing is treated as a parse failure, and
                // no local playlists are deleted.
                if (parsed.isEmpty() && rawPlaylists.isNotEmpty()) {
                    AppLogger.warn("NavidromeRepo: Parser returned empty playlists but JSON response had items. Parsing error suspected. Aborting.")
                    return@withContext Result.failure(Exception("Playlist parsing error"))
                }
                // An empty server list never wipes local playlists. The call reports success with
                // an empty list instead.
                if (parsed.isEmpty()) {
                    val localCount = playlistDao.getPlaylistCount()
                    if (localCount > 0) {
                        AppLogger.warn("NavidromeRepo: Server returned empty playlists but we have $localCount locally. Aborting sync to prevent data loss.")
                        return@withContext Result.success(emptyList())
                    }
                }
                val playlists = parsed.map { playlist ->
                    NavidromePlaylistEntity(
                        playlist.id,
                        playlist.name,
                        playlist.comment,
                        playlist.owner,
                        playlist.isPublic,
                        playlist.songCount,
                        playlist.duration,
                        playlist.coverArt,
                        System.currentTimeMillis(),
                    )
                }
                val localPlaylists = playlistDao.getAllPlaylists()
                val remoteIds = playlists.map { it.id }.toSet()
                val stalePlaylists = if (playlists.isEmpty() && rawPlaylists.isNotEmpty()) {
                    emptyList()
                } else {
                    localPlaylists.filter { it.id !in remoteIds }
                }
                // Stale playlists lose their songs, their row and their app playlist before the
                // remote ones are written back.
                for (playlist in stalePlaylists) {
                    playlistDao.deletePlaylistSongs(playlist.id)
                    playlistDao.deletePlaylist(playlist.id)
                    deleteAppPlaylist(playlist.id)
                }
                for (playlist in playlists) {
                    playlistDao.insertPlaylist(playlist)
                }
                // The library is rebuilt only when playlists were removed, because their cached
                // songs may now be gone.
                if (stalePlaylists.isNotEmpty()) {
                    syncLibrarySongs()
                }
                Result.success(playlists)
            } catch (e: Exception) {
                AppLogger.error(e, "NavidromeRepo: Failed to sync playlists")
                Result.failure(e)
            }
        }
    }

    /**
     * Passing no block still returns success. Exceptions thrown by the block come back as a failed
     * Result.
     */
    suspend fun runInBackground(block: (suspend CoroutineScope.() -> Unit)? = null): Result<Unit> =
        withContext(Dispatchers.IO) {
            runCatching {
                block?.invoke(this)
                Unit
            }
        }
}
