package unnamed

import com.galtaria.mfbyy.data.model.Album
import com.galtaria.mfbyy.data.model.Artist
import com.galtaria.mfbyy.data.model.ContentType2
import com.galtaria.mfbyy.data.model.Song
import com.music.data.database.SearchHistoryEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The search tab's and the album screen's part of [MusicRepository] until MusicRepositoryImpl
 * joins: search over the scanned songs (their albums and artists with them) and the playlists by
 * name, the stored search history, and an album's songs.
 * The library calls are MusicRepositoryImpl's and are not served here.
 */
class LibrarySearchRepository(private val songRepository: SongRepository2, private val historyDao: SearchHistoryDao, private val playlistDao: PlaylistDao) : MusicRepository {
    override fun search(query: String, filter: ContentType2): Flow<List<ListItem>> = songRepository.songsFlow().map { songs ->
        val found = songs.filter { listOf(it.title, it.artist, it.album).any { text -> text.contains(query, ignoreCase = true) } }
        val songItems = found.map { ListItem.SongItem(it) }
        val albums = found.groupBy { it.albumId }.map { (id, s) -> ListItem.AlbumItem(Album(id, s[0].album, s[0].artist, s[0].year, s[0].dateAdded, s[0].albumArtUriString, s.size, s[0].albumArtist)) }
        val artists = found.groupBy { it.artistId }.map { (id, s) -> ListItem.ArtistItem(Artist(id, s[0].artist, s.size)) }
        val playlists = playlistDao.getPlaylists().filter { it.playlistName.contains(query, ignoreCase = true) }
            .map { ListItem.PlaylistItem(SongItem(it.playlistId, it.playlistName, playlistDao.getPlaylistSongIds(it.playlistId), it.lastModified)) }
        when (filter) {
            ContentType2.ALL -> songItems + albums + artists + playlists
            ContentType2.SONGS -> songItems
            ContentType2.ALBUMS -> albums
            ContentType2.ARTISTS -> artists
            ContentType2.PLAYLISTS -> playlists
        }
    }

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
