package unnamed

import com.galtaria.mfbyy.data.model.Album
import com.galtaria.mfbyy.data.model.Song
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/** An app playlist with its songs' ids in order; [id] is the external key of a synced playlist. */
data class PlaylistRecord(
    val id: String,
    val name: String,
    val songIds: List<String>,
    val updatedAt: Long,
    val source: String,
)

/** One song of the [entry] section of [mode]'s library, by its id. */
data class ItemRequest(val entry: StorageEntry, val mode: NetworkMode, val songId: String)

/** Finds the app playlist stored under [externalId] (the id a synced playlist is created with). */
suspend fun PlaylistDao.findPlaylistByExternalId(externalId: String): PlaylistRecord? =
    getPlaylist(externalId)?.let { PlaylistRecord(it.playlistId, it.playlistName, getPlaylistSongIds(it.playlistId), it.lastModified, it.source) }

/**
 * The library as the library screens, song removal and remote syncs see it: songs by network mode
 * (offline shows only the device's songs, source 0), albums' metadata and the app's playlists.
 */
class LibraryRepository(
    private val songRepository: SongRepository2,
    private val playlistDao: PlaylistDao,
    private val albumDao: AlbumDao,
) {
    fun observeLibrary(mode: NetworkMode): Flow<List<Song>> =
        songRepository.songsFlow().map { songs -> if (mode == NetworkMode.ONLINE) songs else songs.filter { it.source == 0 } }

    /** The songs of the [storage] section: the liked ones for LIKED, else all of [mode]. */
    fun observeLibrary(storage: StorageEntry, mode: NetworkMode): Flow<List<Song>> =
        observeLibrary(mode).map { songs -> if (storage == StorageEntry.LIKED) songs.filter { it.isFavorite } else songs }

    fun observeEntries(entry: StorageEntry, mode: NetworkMode): Flow<List<Song>> = observeLibrary(entry, mode)

    fun observeByMode(mode: NetworkMode): Flow<List<Song>> = observeLibrary(mode)

    /** The first song of the [entry] section, or null when it has none. */
    fun observeEntry(entry: StorageEntry, mode: NetworkMode): Flow<Song?> = observeLibrary(entry, mode).map { it.firstOrNull() }

    /** The song [songId] of the [entry] section as it changes, or null while the section does not hold it. */
    fun itemFlow(entry: StorageEntry, mode: NetworkMode, songId: String): Flow<Song?> =
        observeLibrary(entry, mode).map { songs -> songs.firstOrNull { it.id == songId } }

    /** The albums of [mode]'s songs with at least [minSongCount] songs, in the order their first songs come. */
    fun observeAlbums(mode: NetworkMode, minSongCount: Int): Flow<List<Album>> = observeLibrary(mode).map { songs ->
        songs.groupBy { it.albumId }.values.filter { it.size >= minSongCount }.map(::toAlbum)
    }

    /** Every album of [mode]'s songs. */
    fun setCategoryDownloaded(mode: NetworkMode): Flow<List<Album>?> = observeAlbums(mode, 1)

    /** The same two flows under the names PlayerViewModel2's pieces call (PairCollectorCoroutine, PairCollectorAlt). */
    fun entriesFlow(entry: StorageEntry, mode: NetworkMode) = observeEntries(entry, mode)

    fun altEntriesFlow(entry: StorageEntry, mode: NetworkMode) = observeEntry(entry, mode)

    suspend fun clearAlbumMetadata(albumId: String) = albumDao.clearAlbumMetadata(albumId.toLong())

    suspend fun replaceAlbumMetadata(albumId: String, title: String, year: Int, genre: String, artists: List<String>) =
        albumDao.replaceAlbumMetadata(albumId.toLong(), title, year, genre, artists.joinToString(", "))

    suspend fun deleteAlbum(albumId: String) = albumDao.deleteAlbum(albumId.toLong())

    suspend fun purgeSong(songId: String) = playlistDao.purgeSong(songId)

    fun getDatabase(): PlaylistDao = playlistDao

    suspend fun getPlaylists(): List<PlaylistRecord> = playlistDao.getPlaylists().map { PlaylistRecord(it.playlistId, it.playlistName, playlistDao.getPlaylistSongIds(it.playlistId), it.lastModified, it.source) }

    /** Stores a new playlist; one with an [externalId] is stored under it, so it can be found again. */
    suspend fun createPlaylist(name: String, songIds: List<String>, externalId: String? = null, source: String = "LOCAL") {
        val now = System.currentTimeMillis()
        playlistDao.insertPlaylist(
            PlaylistEntity3(externalId ?: UUID.randomUUID().toString(), name, now, now, false, false, null, null, null, null, null, null, null, null, source),
            songIds
        )
    }

    suspend fun updatePlaylist(playlist: PlaylistRecord) {
        playlistDao.renamePlaylist(playlist.id, playlist.name, playlist.updatedAt)
        playlistDao.setSongs(playlist.id, playlist.songIds, playlist.updatedAt)
    }

    suspend fun deleteItems(playlistId: String) = playlistDao.deletePlaylist(playlistId)

    /** A synced playlist's app copy under [externalId]: made on the first sync, renamed and refilled on later ones. */
    suspend fun saveSyncedPlaylist(externalId: String, name: String, songIds: List<String>, source: String) {
        val existing = withContext(Dispatchers.IO) { playlistDao.findPlaylistByExternalId(externalId) }
        if (existing == null) {
            createPlaylist(name, songIds, externalId = externalId, source = source)
        } else {
            updatePlaylist(existing.copy(name = name, songIds = songIds, updatedAt = System.currentTimeMillis(), source = source))
        }
    }
}
