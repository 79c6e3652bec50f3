/*
 * Connects a Navidrome server to the local music library. It keeps the login in encrypted shared
 * preferences, or in a plain file if those cannot be created, and restores it on construction into
 * a logged-in StateFlow that several server calls check first. Syncing runs in phases.
 * syncLibrarySongs(progress) pages the album list and caches every album's songs in the playlist
 * DAO. syncPlaylists refreshes playlist rows and drops stale ones. The no-argument
 * syncLibrarySongs rebuilds song, album and artist entities from that cache.
 * syncLibraryAndPlaylistsSequentially runs these in that order, and local ids come from negated,
 * offset string hashes.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.navidrome.model.NavidromePlaylist
import com.galtaria.mfbyy.data.navidrome.model.NavidromeSong
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

/**
 * Construction reads the preferences and then runs restoreSession, so a saved login is applied
 * before any caller can reach the API client.
 */
class NavidromeRepository(
    internal val api: NavidromeApi,
    internal val playlistDao: NavidromeDao,
    private val songDao: PageLoader,
    internal val libraryRepo: LibraryRepository,
    internal val context: Context,
) {
    companion object {
        private const val PREFS_NAME = "navidrome_prefs"
        private const val KEY_SERVER_URL = "server_url"
        private const val KEY_USERNAME = "username"
        private const val KEY_PASSWORD = "password"
        private const val KEY_LAST_FULL_SYNC = "last_full_sync"
        /**
         * Each derived id is -(base + abs(hashCode)). abs of a 32-bit hash is at most
         * 2,147,483,648, well under the 1e12 spacing between bases, so the song, album and artist
         * id ranges cannot overlap.
         */
        private const val SONG_ID_BASE: Long = 9_000_000_000_000
        private const val ARTIST_ID_BASE: Long = 11_000_000_000_000
        private const val ALBUM_ID_BASE: Long = 10_000_000_000_000
    }

    /**
     * If encrypted preferences cannot be built, a separate "_plain" file is used. Values saved in
     * the encrypted file are then not visible, so no session is restored from them.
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

    /**
     * Set to true only by restoreSession and login; logout, a failed login and an invalid saved
     * URL set it to false.
     */
    private val _loggedIn = MutableStateFlow(false)
    val loggedInFlow: StateFlow<Boolean> = _loggedIn.asStateFlow()

    val serverUrl: String? get() = prefs.getString(KEY_SERVER_URL, null)
    val username: String? get() = prefs.getString(KEY_USERNAME, null)
    val lastFullSync: Long get() = prefs.getLong(KEY_LAST_FULL_SYNC, 0L)
    val database get() = playlistDao.getDatabase()
    val allSyncStates = playlistDao.observePlaylists()

    /**
     * This block must stay below prefs and _loggedIn, because property initializers run in
     * declaration order and restoreSession reads both.
     */
    init {
        restoreSession()
    }

    /**
     * Does nothing unless URL, user and password are all non-blank, so a partial save leaves the
     * current state unchanged. A saved URL that fails validation clears the API client instead of
     * configuring it.
     */
    fun restoreSession() {
        val url = prefs.getString(KEY_SERVER_URL, null)
        val user = prefs.getString(KEY_USERNAME, null)
        val pass = prefs.getString(KEY_PASSWORD, null)

        if (!url.isNullOrBlank() && !user.isNullOrBlank() && !pass.isNullOrBlank()) {
            val cfg = ServerConfig(url, user, pass)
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

    /**
     * updateAppPlaylist, deleteAppPlaylist and clearLocalData all locate the linked app playlist
     * through this exact key, so its format must not change.
     */
    fun playlistKey(playlistId: String): String = "navidrome_playlist:$playlistId"

    /**
     * Fails without running the block when logged out. Otherwise it runs on the IO dispatcher, and
     * runCatching turns any Throwable thrown by the block into a failed Result.
     */
    suspend fun runWhenLoggedIn(block: suspend CoroutineScope.() -> Unit): Result<Unit> {
        if (!isLoggedIn) return Result.failure(Exception("Not logged in"))
        return withContext(Dispatchers.IO) {
            runCatching { block() }
        }
    }

    /**
     * Example: an id whose hashCode is -12345 gives -(9_000_000_000_000 + 12345) =
     * -9_000_000_012_345. The same string always yields the same id.
     */
    fun songIdFor(navidromeId: String): Long {
        return -(SONG_ID_BASE + kotlin.math.abs(navidromeId.hashCode().toLong()))
    }

    /**
     * Lowercasing first gives "ABBA" and "abba" the same artist id, so they collapse into one
     * ArtistEntity during the rebuild.
     */
    fun artistIdFor(navidromeArtistId: String): Long {
        return -(ARTIST_ID_BASE + kotlin.math.abs(navidromeArtistId.lowercase().hashCode().toLong()))
    }

    /**
     * Returns null for a null or blank id without calling the API.
     */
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
            // getOrNull makes a failed request end the loop like an empty page, so a mid-way error
            // returns the albums collected so far and no failure.
            val page = api.getAlbumList("alphabeticalByName", pageSize, offset).getOrNull()
            if (page.isNullOrEmpty()) return albums
            albums.addAll(page)
            offset += page.size
            // With pageSize 500 and 1,200 albums, pages of 500, 500 and 200 are read and the short
            // third page stops the loop. With exactly 1,000 albums, a fourth, empty request is
            // needed to stop.
            if (page.size < pageSize) return albums
        }
    }

    /**
     * A non-blank server album id takes priority. Otherwise the lowercased name is hashed, so
     * id-less albums with the same name merge into one album.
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

    /**
     * Steps run in this order: validate, configure the client, ping, and only then persist
     * credentials and set the flag. A failed check logs the client out and stores nothing.
     */
    suspend fun login(serverUrl: String, username: String, password: String): Result<String> {
        try {
            val config = ServerConfig(serverUrl, username, password)
            val validationError = config.validate()
            if (validationError != null) {
                api.logout()
                return Result.failure(IllegalArgumentException(validationError))
            }

            api.login(config)

            // Ping server to verify credentials
            val pingResult = api.ping()
            if (pingResult.isFailure) {
                api.logout()
                return Result.failure(pingResult.exceptionOrNull() ?: Exception("Connection failed"))
            }

            prefs.edit()
                .putString(KEY_SERVER_URL, config.url)
                .putString(KEY_USERNAME, username)
                .putString(KEY_PASSWORD, password)
                .apply()
                
            _loggedIn.value = true
            return Result.success(username)

        } catch (e: kotlin.coroutines.cancellation.CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.w(e, "NavidromeRepo: Login failed")
            api.logout()
            _loggedIn.value = false
            return Result.failure(e)
        }
    }

    /**
     * Clearing the preferences also removes the last-full-sync time. Local data is removed before
     * the flag turns false.
     */
    suspend fun logout() {
        api.clear()
        prefs.edit().clear().apply()
        clearLocalData()
        _loggedIn.value = false
    }

    /**
     * Each playlist's songs and its linked app playlist are removed first, then all Navidrome
     * library songs, and the playlist rows last.
     */
    suspend fun clearLocalData() {
        val playlists = playlistDao.getAllPlaylists()
        for (playlist in playlists) {
            playlistDao.deletePlaylistSongs(playlist.id)
            deleteAppPlaylist(playlist.id)
        }
        songDao.deleteAllNavidromeSongs()
        playlistDao.deleteAllPlaylists()
    }

    // Rebuilds the local library (songs, albums, artists) from the cached Navidrome songs
    suspend fun syncLibrarySongs() {
        // Both the cached songs and the current Navidrome song ids are read before anything
        // changes; the ids are used to work out which songs to remove.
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
                // The first split name is the primary artist, and "Unknown Artist" is used when
                // splitting yields nothing. Its id is used for the album and the song.
                val primaryArtist = artistNames.firstOrNull() ?: "Unknown Artist"
                val primaryArtistId = artistIdFor(primaryArtist)
                artistNames.forEachIndexed { index, name ->
                    val artistId = artistIdFor(name)
                    // putIfAbsent keeps the spelling of the first song seen for each artist id.
                    // The cross-ref marks only index 0 as primary.
                    artists.putIfAbsent(artistId, ArtistEntity(artistId, name, 0, null))
                    crossRefs.add(SongArtistCrossRef(songId, artistId, index == 0))
                }
                val albumId = albumIdFor(song.albumId, song.album)
                val albumName = if (song.album.isBlank()) "Unknown Album" else song.album
                // The first song seen for an album sets its artist, cover, created time and year.
                // songCount starts at 0 and is filled in after the loop.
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
                        song.suffix.orEmpty(),
                        "/Cloud/Navidrome",
                        false,
                        null,
                        song.track,
                        year = song.year,
                        dateAdded = song.created.takeIf { it > 0L } ?: System.currentTimeMillis(),
                        mimeType = song.contentType,
                        bitrate = song.bitRate?.let { it * 1000 },
                        sampleRate = null,
                        sourceType = 5,
                    )
                )
            }
            // Counts songs per album id. For example, three songs with album id -A and one with -B
            // give counts 3 and 1, and any album without songs gets 0.
            val songCounts = songs.groupingBy { it.albumId }.eachCount()
            val updatedAlbums = albums.values.map { album ->
                album.copy(songCount = songCounts[album.id] ?: 0)
            }
            val newIds = songs.map { it.id }.toSet()
            // Ids present before but not produced now are passed to replaceNavidromeSongs, which
            // receives the new rows and the removals in a single call.
            val removedIds = existingIds.filter { it !in newIds }
            songDao.replaceNavidromeSongs(songs, updatedAlbums, artists.values.toList(), crossRefs, removedIds)
            return
        }
        // An empty cache wipes every existing Navidrome song, but only if there was at least one.
        if (existingIds.isNotEmpty()) {
            songDao.deleteAllNavidromeSongs()
        }
    }

    /**
     * Song ids go through songIdFor so the app playlist refers to the same negative ids the
     * library rebuild creates. The playlist is created, or updated with a new timestamp, depending
     * on whether its external key exists. Errors are logged and not returned.
     */
    suspend fun updateAppPlaylist(navidromePlaylistId: String, navidromePlaylistName: String, songs: List<NavidromeSongEntity>) {
        try {
            val songIds = songs.map { songIdFor(it.id).toString() }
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

    /**
     * Failures are logged as warnings and swallowed, so callers continue their cleanup loops.
     */
    suspend fun deleteAppPlaylist(navidromePlaylistId: String) {
        try {
            val key = playlistKey(navidromePlaylistId)
            libraryRepo.deleteItems(key)
        } catch (e: Exception) {
            AppLogger.warn(e, "NavidromeRepo: Failed to delete app playlist for Navidrome playlist $navidromePlaylistId")
        }
    }

    /**
     * Fails when logged out. On a failure whose message contains "404", only the "playing" and
     * "starting" states switch to a non-submission scrobble; every other state returns the
     * original failure.
     */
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

    /** Stars (or unstars) the song on the server. */
    suspend fun setStarred(id: String, starred: Boolean): Result<Unit> {
        if (!isLoggedIn) return Result.failure(Exception("Not logged in"))
        return api.setStarred(id, starred)
    }

    /**
     * Reads only the local DAO, with no login check, and wraps any exception in the Result.
     */
    suspend fun fetchPlaylistById(id: String) = withContext(Dispatchers.IO) {
        runCatching {
            playlistDao.getPlaylist(id)
        }
    }

    /**
     * Two guards protect local data. A non-empty server response that parses to nothing is a
     * failure. An empty server list while local playlists exist returns an empty success and
     * leaves everything local untouched.
     */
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
                if (parsed.isEmpty() && rawPlaylists.isNotEmpty()) {
                    AppLogger.warn("NavidromeRepo: Parser returned empty playlists but JSON response had items. Parsing error suspected. Aborting.")
                    return@withContext Result.failure(Exception("Playlist parsing error"))
                }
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
                // Local playlists missing from the server are stale. Each loses its songs, its row
                // and its linked app playlist before the server playlists are inserted.
                val localPlaylists = playlistDao.getAllPlaylists()
                val remoteIds = playlists.map { it.id }.toSet()
                val stalePlaylists = if (playlists.isEmpty() && rawPlaylists.isNotEmpty()) {
                    emptyList()
                } else {
                    localPlaylists.filter { it.id !in remoteIds }
                }
                for (playlist in stalePlaylists) {
                    playlistDao.deletePlaylistSongs(playlist.id)
                    playlistDao.deletePlaylist(playlist.id)
                    deleteAppPlaylist(playlist.id)
                }
                for (playlist in playlists) {
                    playlistDao.insertPlaylist(playlist)
                }
                // The library is rebuilt only when something was deleted, since stale playlist
                // songs may have fed the cached song set.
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
     * A null block yields success. Exceptions, cancellation included, come back as a failed
     * Result.
     */
    suspend fun runInBackground(block: (suspend CoroutineScope.() -> Unit)? = null): Result<Unit> =
        withContext(Dispatchers.IO) {
            runCatching {
                block?.invoke(this)
                Unit
            }
        }

  /**
   * Unified sync orchestrator: syncs the library songs, then the playlists and their songs,
   * then updates the local library.
   * 
   * @param progressCallback Callback to report overall progress (0.0 to 1.0) and detailed status
   */
  suspend fun syncLibraryAndPlaylistsSequentially(
    progressCallback: ((Float, String) -> Unit)? = null
  ): Result<SyncSummary> {
    var totalSongsSynced = 0
    var totalErrors = 0

    // Phase 1: Library
    progressCallback?.invoke(0.05f, context.getString(R.string.cloud_sync_status_syncing_library))
    
    // The trailing lambda selects the overload with a progress parameter, the network fetch. Its 0
    // to 1 progress maps to 0.05 to 0.40, so 0.5 reports 0.225.
    val libResult = syncLibrarySongs { progress, msg -> 
      // Map library progress to 5%-40% range
      progressCallback?.invoke(0.05f + (progress * 0.35f), msg) 
    }
    
    // A library failure is counted and logged, and playlist sync still runs.
    libResult.fold(
      onSuccess = { count -> 
        totalSongsSynced += count 
      },
      onFailure = { error -> 
        totalErrors++
        AppLogger.e(error, "NavidromeRepo: Failed syncing library songs")
        // Continue to playlist sync
      }
    )

    // Phase 2: Playlists
    progressCallback?.invoke(0.4f, context.getString(R.string.cloud_sync_status_fetching_playlists))
    
    val playlistsResult = syncPlaylists()

    val playlists = playlistsResult.getOrNull()
    if (playlists != null) {
        val total = playlists.size
        // Phase 2 range: 40%-90%
        val progressStep = 0.5f / max(1, total)

        playlists.forEachIndexed { index, playlist ->
            val currentProgress = 0.40f + (index * progressStep)
            progressCallback?.invoke(
                currentProgress, 
                context.getString(
                    R.string.cloud_sync_status_syncing_playlist_format, 
                    playlist.name
                )
            )

            // Each playlist is synced in turn, and one failure only increments the error count.
            val songsResult = syncPlaylistSongs(playlist.id)
            songsResult.fold(
                onSuccess = { count -> totalSongsSynced += count },
                onFailure = { error -> 
                    totalErrors++
                    AppLogger.e(error, "NavidromeRepo: Failed syncing playlist ${playlist.id}")
                }
            )
        }

        // Phase 3: Internal Library Sync
        progressCallback?.invoke(0.95f, context.getString(R.string.cloud_sync_status_updating_local))
        try {
            // With no arguments, Kotlin picks the parameterless overload over the one with a
            // default, so this rebuilds the library from the cache.
            syncLibrarySongs()
        } catch (e: Exception) {
            AppLogger.w(e, "NavidromeRepo: Failed to sync unified library")
        }

        progressCallback?.invoke(1.0f, context.getString(R.string.cloud_sync_status_sync_complete))

        // The full-sync time is recorded only when every phase succeeded.
        if (totalErrors == 0) {
            saveLastFullSync(System.currentTimeMillis())
        }

        return Result.success(SyncSummary(total, totalSongsSynced, totalErrors))
    }
    
    // Fallback if playlist sync failed completely
    totalErrors++
    try {
        syncLibrarySongs()
    } catch (e: Exception) {
        AppLogger.w(e, "NavidromeRepo: Failed to sync unified library after playlist fetch failure")
    }

    return Result.success(SyncSummary(0, totalSongsSynced, totalErrors))
  }

    /**
     * Fetches albums 500 per page, then each album's songs. Progress moves from 0.1 through 0.95
     * to 1.0, and any exception comes back as a failed Result.
     */
    suspend fun syncLibrarySongs(progress: ((Float, String) -> Unit)? = null): Result<Int> = withContext(Dispatchers.IO) {
        try {
            AppLogger.d("NavidromeRepo: Starting library sync via getAlbum")
            val allSongs = mutableListOf<NavidromeSong>()
            progress?.invoke(0.1f, context.getString(R.string.cloud_sync_status_fetching_albums))

            val pageSize = 500
            val albums = fetchAllAlbums(pageSize)
            val totalAlbums = albums.size

            val maxConcurrency = 5
            val semaphore = Semaphore(maxConcurrency)
            val completedCount = AtomicInteger(0)

            // Load the songs of all albums in parallel, at most maxConcurrency requests at a time
            val albumSongs = coroutineScope {
                albums.map { album ->
                    async {
                        semaphore.withPermit {
                            val songs = fetchAlbumSongs(album.id)
                            val done = completedCount.incrementAndGet()
                            progress?.invoke(
                                0.1f + 0.85f * done / totalAlbums,
                                context.getString(R.string.cloud_sync_status_fetching_albums)
                            )
                            songs
                        }
                    }
                }.awaitAll()
            }
            allSongs.addAll(albumSongs.flatten())

            if (allSongs.isEmpty()) {
                AppLogger.i("NavidromeRepo: Library sync complete: no songs found")
                progress?.invoke(1f, context.getString(R.string.cloud_sync_status_no_songs_found))
                return@withContext Result.success(0)
            }

            progress?.invoke(0.95f, context.getString(R.string.cloud_sync_status_saving_songs_format, allSongs.size))
            // A song returned by several albums is kept once, with the first copy winning.
            // Clearing happens before inserting, so the cache holds exactly this fetch.
            val uniqueSongs = allSongs.distinctBy { it.id }
            val entities = uniqueSongs.map { it.toEntity("__library__") }
            playlistDao.clearLibrarySongs()
            playlistDao.insertSongs(entities)

            AppLogger.i("NavidromeRepo: Library sync complete: ${entities.size} songs from ${albums.size} remote album(s)")
            progress?.invoke(1f, context.getString(R.string.cloud_sync_status_library_sync_complete))
            Result.success(entities.size)
        } catch (e: Exception) {
            AppLogger.e(e, "NavidromeRepo: Failed to sync library songs")
            Result.failure(e)
        }
    }

    /**
     * Each successful response is parsed into songs, and getOrThrow rethrows a request failure so
     * the whole parallel fetch fails.
     */
    private suspend fun fetchAlbumSongs(albumId: String): List<NavidromeSong> =
        api.fetchAlbumSongs(albumId).map { PlaylistParser.parseSongs(it) }.getOrThrow()
}
