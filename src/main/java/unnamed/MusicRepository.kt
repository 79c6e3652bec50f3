package unnamed

import com.galtaria.mfbyy.data.model.Album
import com.galtaria.mfbyy.data.model.ContentType2
import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.flow.Flow

/**
 * The app's music repository: the library's songs and albums, search and its history, favourites,
 * and the folders the library syncs from.
 */
interface MusicRepository {
    fun songs(): Flow<List<Song>>

    fun folders(): Flow<List<String>>

    fun currentFolder(): String

    fun shouldSyncOnStart(): Boolean

    suspend fun addFolder(folder: String)

    suspend fun rescan()

    suspend fun trackFolder(folderId: String, folderName: String)

    /** Syncs one folder; the number of songs synced. */
    suspend fun syncFolder(folderId: String): Result<Int>

    suspend fun syncAllFolders(): Result<FolderSyncResult>

    suspend fun createFolderIn(parentId: String): Result<FolderItem>

    suspend fun listFolders(folderId: String): Result<List<FolderItem>>

    fun getAlbumFlow(albumId: Long): Flow<Album?>

    fun getSongsFlow(albumId: Long): Flow<List<Song>>

    fun songsForAlbum(albumId: Long): Flow<List<Song>>

    fun albumTracks(albumId: Long): Flow<List<Song>>

    fun fetchArtistSongs(artistId: Long): Flow<List<Song>>

    suspend fun searchSongs(limit: Int): List<Song>

    /** The liked songs, of [mode]'s kind only (OFFLINE: the device's files, ONLINE: the remote sources' songs). */
    suspend fun fetchSongs(mode: SearchConfig): List<Song>

    suspend fun setFavorite(songId: String, favorite: Boolean)

    suspend fun deleteById(id: Long)

    /** Songs, albums, artists and playlists matching [query], limited to [filter]'s kind unless ALL. */
    fun search(query: String, filter: ContentType2): Flow<List<ListItem>>

    suspend fun fetchHistory(limit: Int): List<SearchHistoryItem>

    suspend fun insertHistoryItem(query: String)

    suspend fun deleteHistoryItem(query: String)

    suspend fun clearHistory()

    /** The song with [id] as the library holds it now; null while it holds none. */
    fun observeSong(id: String): Flow<Song?>

    /** Stores [lyrics] as the song's own lyrics (as edited in its tags). */
    suspend fun setLyrics(songId: Long, lyrics: String)

    suspend fun clearLyrics(songId: Long)
}

/** What syncing every folder did: songs synced and folders that failed. */
data class FolderSyncResult(val songCount: Int, val failedFolders: Int)
