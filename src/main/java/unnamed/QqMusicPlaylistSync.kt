package unnamed

import android.text.Html
import com.galtaria.mfbyy.data.model.Playlist
import org.json.JSONObject

/**
 * The QQ Music account's playlists (UserPlaylistSyncCoroutine) and their songs: kept in
 * qqmusic_playlists/qqmusic_songs and put into the library as app playlists, their songs played
 * through "qqmusic://songmid".
 */
class QqMusicPlaylistSync(
    private val api: QqMusicApi,
    private val dao: PlaylistDetailService,
    private val songDao: SongDao,
    private val libraryRepo: LibraryRepository,
) {
    enum class PlaylistFilter { CREATED, COLLECTED, ALL }

    val playlists = dao.observePlaylists()

    fun detailService(): PlaylistDetailService = dao

    fun pagedFetcher(): QqMusicApi = api

    /** Collected playlists' names come HTML-escaped. */
    fun normalizeName(name: String): String = Html.fromHtml(name, Html.FROM_HTML_MODE_LEGACY).toString().trim()

    suspend fun onPlaylistRemoved(id: Long) = libraryRepo.deleteItems(playlistKey(id))

    /** Drops from the library the QQ Music songs that no kept playlist holds any more. */
    suspend fun removeStale() {
        val kept = dao.getAllSongs().map { songIdFor(it.songMid) }.toSet()
        songDao.upsertSongs(emptyList(), songDao.getSongs().filter { it.sourceType == SOURCE_TYPE && it.id !in kept }.map { it.id })
    }

    /** Syncs the playlists, then each one's songs; the playlists kept. */
    suspend fun sync(filter: PlaylistFilter = PlaylistFilter.ALL): Result<List<Playlist>> =
        UserPlaylistSyncCoroutine(filter, this)().mapCatching { playlists ->
            playlists.forEach { syncSongs(it) }
            playlists
        }

    /** Syncs one kept playlist's songs (a tapped dashboard row); the number of songs synced. */
    suspend fun syncPlaylist(id: Long): Result<Int> = runCatching { syncSongs(dao.getAllPlaylists().first { it.id == id }) }

    private suspend fun syncSongs(playlist: Playlist): Int {
        val root = JSONObject(api.fetchPlaylistSongs(playlist.id))
        check(root.optInt("code", -1) == 0) { "QQ Music API Error: code=${root.optInt("code", -1)}" }
        val list = root.optJSONArray("cdlist")?.optJSONObject(0)?.optJSONArray("songlist")
        val now = System.currentTimeMillis()
        val songs = (0 until (list?.length() ?: 0)).mapNotNull { list!!.optJSONObject(it) }.filter { it.optString("songmid").isNotEmpty() }.map { s ->
            val singers = s.optJSONArray("singer")
            val albumMid = s.optString("albummid").ifEmpty { null }
            QqMusicSongEntity(
                "${playlist.id}:${s.getString("songmid")}", s.getString("songmid"), playlist.id, s.optString("songname"),
                (0 until (singers?.length() ?: 0)).joinToString("/") { singers!!.getJSONObject(it).optString("name") },
                s.optString("albumname"), albumMid, s.optLong("interval") * 1000,
                albumMid?.let { "https://y.gtimg.cn/music/photo_new/T002R300x300M000$it.jpg" }, "audio/mp4", null, now,
            )
        }
        dao.deleteSongsByPlaylistId(playlist.id)
        dao.insertSongs(songs)
        dao.insertPlaylist(playlist.copy(songCount = songs.size))
        songDao.upsertSongs(songs.map { song ->
            SongEntity(
                songIdFor(song.songMid), song.title, song.artist, idFor(song.artist, ARTIST_ID_BASE), null,
                song.album, idFor(song.album, ALBUM_ID_BASE), "qqmusic://" + song.songMid, song.albumArtUrl, song.duration,
                "QQ Music", song.songMid, "/Cloud/QQMusic", mimeType = song.mimeType, sourceType = SOURCE_TYPE,
            )
        }, emptyList())
        val songIds = songs.map { songIdFor(it.songMid).toString() }
        libraryRepo.saveSyncedPlaylist(playlistKey(playlist.id), playlist.name, songIds, "QQMUSIC")
        return songs.size
    }

    /** Drops the synced playlists and their songs, here and in the library (on logout). */
    suspend fun clear() {
        for (playlist in dao.getAllPlaylists()) {
            onPlaylistRemoved(playlist.id)
            dao.deleteSongsByPlaylistId(playlist.id)
            dao.deletePlaylist(playlist.id)
        }
        removeStale()
    }

    private fun playlistKey(playlistId: Long) = "qqmusic_playlist:$playlistId"

    // Negative ids above the bases keep QQ Music rows apart from MediaStore's and the other sources'.
    private fun songIdFor(songMid: String): Long = idFor(songMid, SONG_ID_BASE)

    private fun idFor(key: String, base: Long): Long = -(kotlin.math.abs(key.hashCode().toLong()) + base)

    private companion object {
        const val SONG_ID_BASE: Long = 18_000_000_000_000
        const val ALBUM_ID_BASE: Long = 19_000_000_000_000
        const val ARTIST_ID_BASE: Long = 20_000_000_000_000
        const val SOURCE_TYPE = 3
    }
}
