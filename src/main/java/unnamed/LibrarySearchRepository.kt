package unnamed

import com.galtaria.mfbyy.data.model.Album
import com.galtaria.mfbyy.data.model.ContentType2
import com.galtaria.mfbyy.data.model.Song
import com.music.data.database.SearchHistoryEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import com.galtaria.mfbyy.data.repository.ArtistRepository

/**
 * The search tab's and the album screen's part of [MusicRepository] until MusicRepositoryImpl
 * joins: search over the scanned songs (their albums and artists with them, through
 * ArtistRepository) and the playlists by name, the stored search history, and an album's songs.
 * The library calls are MusicRepositoryImpl's and are not served here.
 */
class LibrarySearchRepository(private val songRepository: SongRepository2, private val historyDao: SearchHistoryDao, private val playlistDao: PlaylistDao) : MusicRepository {
    /** The songs, their albums and artists found by [ArtistRepository], and the playlists by name. */
    override fun search(query: String, filter: ContentType2): Flow<List<ListItem>> = ArtistRepository().getArtistGeneric(query, filter, flowOf(0), flow {
        emit(playlistDao.getPlaylists().filter { it.playlistName.contains(query, ignoreCase = true) }
            .map { SongItem(it.playlistId, it.playlistName, playlistDao.getPlaylistSongIds(it.playlistId), it.lastModified) })
    })

    override suspend fun fetchHistory(limit: Int): List<SearchHistoryItem> = historyDao.getRecent(limit).map(SearchHistoryMapper::toItem)

    /** A repeated query moves to the top of the history instead of being stored twice. */
    override suspend fun insertHistoryItem(query: String) {
        historyDao.deleteByQuery(query)
        historyDao.insertAll(listOf(SearchHistoryEntity(query = query, timestamp = System.currentTimeMillis())))
    }

    override suspend fun deleteHistoryItem(query: String) = historyDao.deleteByQuery(query)

    override suspend fun clearHistory() = historyDao.clearAll()

    override fun songs(): Flow<List<Song>> = TODO("MusicRepositoryImpl")
    override fun folders(): Flow<List<String>> = TODO("MusicRepositoryImpl")
    override fun currentFolder(): String = TODO("MusicRepositoryImpl")
    override fun shouldSyncOnStart(): Boolean = TODO("MusicRepositoryImpl")
    override suspend fun addFolder(folder: String) = TODO("MusicRepositoryImpl")
    override suspend fun rescan() = TODO("MusicRepositoryImpl")
    override suspend fun trackFolder(folderId: String, folderName: String) = TODO("MusicRepositoryImpl")
    override suspend fun syncFolder(folderId: String): Result<Int> = TODO("MusicRepositoryImpl")
    override suspend fun syncAllFolders(): Result<FolderSyncResult> = TODO("MusicRepositoryImpl")
    override suspend fun createFolderIn(parentId: String): Result<FolderItem> = TODO("MusicRepositoryImpl")
    override suspend fun listFolders(folderId: String): Result<List<FolderItem>> = TODO("MusicRepositoryImpl")
    override fun getAlbumFlow(albumId: Long): Flow<Album?> = getSongsFlow(albumId).map { s -> s.firstOrNull()?.let { Album(albumId, it.album, it.artist, it.year, it.dateAdded, it.albumArtUriString, s.size, it.albumArtist) } }
    override fun getSongsFlow(albumId: Long): Flow<List<Song>> = songRepository.songsFlow().map { songs -> songs.filter { it.albumId == albumId } }
    override fun songsForAlbum(albumId: Long): Flow<List<Song>> = TODO("MusicRepositoryImpl")
    override fun albumTracks(albumId: Long): Flow<List<Song>> = TODO("MusicRepositoryImpl")
    override fun fetchArtistSongs(artistId: Long): Flow<List<Song>> = TODO("MusicRepositoryImpl")
    override suspend fun searchSongs(limit: Int): List<Song> = TODO("MusicRepositoryImpl")
    override suspend fun fetchSongs(mode: SearchConfig): List<Song> = TODO("MusicRepositoryImpl")
    override suspend fun setFavorite(songId: String, favorite: Boolean) = TODO("MusicRepositoryImpl")
    override suspend fun deleteById(id: Long) = TODO("MusicRepositoryImpl")
    override fun observeSong(id: String): Flow<Song?> = TODO("MusicRepositoryImpl")
    override suspend fun setLyrics(songId: Long, lyrics: String) = TODO("MusicRepositoryImpl")
    override suspend fun clearLyrics(songId: Long) = TODO("MusicRepositoryImpl")
}
