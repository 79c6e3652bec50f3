/*
 * Mirrors a NetEase account's playlists into the local NetEase tables and the app library.
 * syncPlaylists fetches the user id and then the playlist list, removes each stored playlist no
 * longer listed (its songs, its row and its library entry) and runs syncSongs on every listed one.
 * syncPlaylist runs syncSongs on a single stored playlist. syncSongs replaces a playlist's stored
 * songs, upserts them as library songs with negative ids and rewrites the row with the fetched
 * count; clear removes all of it. Both public syncs return failures as Result.
 */
package unnamed

import org.json.JSONObject

/**
 * The NetEase account's playlists: kept in netease_playlists/netease_songs and put into the
 * library as app playlists, their songs played through "netease://id" (NeteaseProxyHandler).
 */
class NeteaseRepository(
    private val api: NeteaseApi,
    private val dao: NeteaseDao,
    private val songDao: SongDao,
    private val libraryRepo: LibraryRepository,
) {
    /**
     * Read straight from the DAO, so every playlist write below reaches observers.
     */
    val playlists = dao.observePlaylists()

    /** Syncs the account's playlists and their songs, dropping those gone from it; the count kept. */
    suspend fun syncPlaylists(): Result<Int> = runCatching {
        val root = JSONObject(api.userPlaylists(api.userId()))
        // Any code but 200 fails the sync before a row is touched.
        check(root.optInt("code", -1) == 200) { "NetEase API code=${root.optInt("code", -1)}" }
        val list = root.optJSONArray("playlist")
        val now = System.currentTimeMillis()
        // Null or non-object entries are skipped, an entry without a numeric id throws and fails
        // the whole sync, and an empty cover URL is stored as null. A single now value stamps
        // every playlist in the run.
        val remote = (0 until (list?.length() ?: 0)).mapNotNull { list!!.optJSONObject(it) }.map {
            PlaylistEntity(it.getLong("id"), it.optString("name"), it.optString("coverImgUrl").ifEmpty { null }, it.optInt("trackCount"), now)
        }
        val ids = remote.map { it.id }.toSet()
        // Removal runs before any song sync, so playlists gone from the account are removed even
        // if a later sync fails.
        for (gone in dao.getAllPlaylists().filter { it.id !in ids }) {
            dao.deleteSongsByPlaylist(gone.id)
            dao.deletePlaylist(gone.id)
            libraryRepo.deleteItems(playlistKey(gone.id))
        }
        // Playlists sync in order, and a throwing one ends the run; those synced before it keep
        // their new songs.
        for (playlist in remote) syncSongs(playlist, now)
        // The result counts the playlists listed by the server, not songs.
        remote.size
    }

    /** Syncs one kept playlist's songs (a tapped dashboard row); the number of songs synced. */
    suspend fun syncPlaylist(id: Long): Result<Int> = runCatching {
        // first throws NoSuchElementException when the id is not stored, which runCatching returns
        // as a failure. The stored row's fields are rewritten, not fetched anew.
        syncSongs(dao.getAllPlaylists().first { it.id == id }, System.currentTimeMillis())
    }

    private suspend fun syncSongs(playlist: PlaylistEntity, now: Long): Int {
        // Songs are fetched before the old ones are deleted, so a failed fetch leaves the stored
        // songs in place.
        val songs = fetchSongs(playlist.id, now)
        dao.deleteSongsByPlaylist(playlist.id)
        dao.insertSongs(songs)
        saveToLibrary(playlist, songs)
        // The row is written last with songCount set to the number fetched, so trackCount 120 with
        // 100 tracks returned stores 100.
        dao.insertPlaylist(playlist.copy(songCount = songs.size))
        return songs.size
    }

    private suspend fun fetchSongs(playlistId: Long, now: Long): List<NeteaseSongEntity> {
        // A reply lacking playlist or tracks gives no songs, and syncSongs then clears the stored
        // ones.
        val tracks = JSONObject(api.playlistDetail(playlistId)).optJSONObject("playlist")?.optJSONArray("tracks") ?: return emptyList()
        return (0 until tracks.length()).mapNotNull { tracks.optJSONObject(it) }.map { track ->
            val artists = track.optJSONArray("ar")
            val album = track.optJSONObject("al")
            // The row id joins playlist and song ids, for example "77:42", so a song in two
            // playlists gets two rows. Artist names join with "/", dt becomes the duration, and
            // the mime type is fixed to audio/mpeg.
            NeteaseSongEntity(
                "$playlistId:${track.getLong("id")}", track.getLong("id"), playlistId, track.optString("name"),
                (0 until (artists?.length() ?: 0)).joinToString("/") { artists!!.getJSONObject(it).optString("name") },
                album?.optString("name").orEmpty(), album?.optLong("id") ?: 0L, track.optLong("dt"),
                album?.optString("picUrl")?.ifEmpty { null }, "audio/mpeg", null, now,
            )
        }
    }

    private suspend fun saveToLibrary(playlist: PlaylistEntity, songs: List<NeteaseSongEntity>) {
        // Library ids are derived, so a re-sync upserts the same rows. neteaseId 42 gives -(42 +
        // 15_000_000_000_000) = -15_000_000_000_042; album ids use ALBUM_ID_BASE and artist ids a
        // hash of the artist name.
        songDao.upsertSongs(songs.map { song ->
            SongEntity(
                songIdFor(song.neteaseId), song.title, song.artist, idFor(song.artist, ARTIST_ID_BASE), null,
                song.album, -(song.albumId + ALBUM_ID_BASE), "netease://" + song.neteaseId, song.albumArtUrl, song.duration,
                "NetEase", song.neteaseId.toString(), "/Cloud/NetEase", mimeType = song.mimeType, sourceType = SOURCE_TYPE,
            )
        }, emptyList())
        // The library playlist keeps the song ids as strings, in fetched order.
        val songIds = songs.map { songIdFor(it.neteaseId).toString() }
        libraryRepo.saveSyncedPlaylist(playlistKey(playlist.id), playlist.name, songIds, "NETEASE")
    }

    /** Drops the synced playlists and their songs, here and in the library (on logout). */
    suspend fun clear() {
        // For each stored playlist, the library entry goes first, then its songs and then its row.
        // deleteSongsBySource then removes every library song of source type 2.
        for (playlist in dao.getAllPlaylists()) {
            libraryRepo.deleteItems(playlistKey(playlist.id))
            dao.deleteSongsByPlaylist(playlist.id)
            dao.deletePlaylist(playlist.id)
        }
        songDao.deleteSongsBySource(SOURCE_TYPE)
    }

    private fun playlistKey(playlistId: Long) = "netease_playlist:$playlistId"

    // Negative ids above the bases keep NetEase rows apart from MediaStore's and the other sources'.
    private fun songIdFor(neteaseId: Long): Long = -(neteaseId + SONG_ID_BASE)

    /**
     * The hash becomes a Long before abs, so even Int.MIN_VALUE gives a positive value and the
     * result stays at or below -base. Names with equal hash codes share an id.
     */
    private fun idFor(key: String, base: Long): Long = -(kotlin.math.abs(key.hashCode().toLong()) + base)

    private companion object {
        const val SONG_ID_BASE: Long = 15_000_000_000_000
        const val ALBUM_ID_BASE: Long = 16_000_000_000_000
        const val ARTIST_ID_BASE: Long = 17_000_000_000_000
        const val SOURCE_TYPE = 2
    }
}
