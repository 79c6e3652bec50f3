package unnamed

import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** The scanned library's songs as the home, library and mix screens read them from the songs table. */
class SongRepository2(private val songDao: SongDao) {
    /** The folders that hold songs, each with its songs (one level: no subfolders). */
    fun observeFolderTree(): Flow<List<FileEntry>> = songsFlow().map { songs ->
        songs.groupBy { java.io.File(it.path).parent ?: "" }.map { (dir, list) -> FileEntry(dir, java.io.File(dir).name, list, emptyList()) }
    }

    fun songsFlow(): Flow<List<Song>> = songDao.observeSongs().map { rows -> rows.map(SongMapper::toSong) }

    /** The ids of the library's favourite songs, again whenever the songs change. */
    fun favoriteIdsFlow(): Flow<Set<String>> = songsFlow().map { songs -> songs.filter { it.isFavorite }.map { it.id }.toSet() }

    suspend fun allSongs(): List<Song> = songDao.getSongs().map(SongMapper::toSong)

    /** The library's songs read again from the table, for a queue refreshed from it (QueueRefreshCoroutine). */
    suspend fun refreshQueue(): List<Song> = allSongs()

    /** The library's first [limit] songs, for a shuffle-all. */
    suspend fun loadAllSongs(limit: Int): List<Song> = allSongs().take(limit)

    suspend fun setFavorite(id: String, favorite: Boolean) = songDao.setFavorite(id.toLong(), favorite)

    suspend fun getMusicList(): List<Song> = allSongs()

    /** The songs of [ids] in the order of [ids]. */
    fun songsByIds(ids: Collection<String>): Flow<List<Song>> = songsFlow().map { songs -> songs.associateBy { it.id }.let { byId -> ids.mapNotNull { byId[it] } } }

    /** The song of [id], again on each change of the library (null while it is not in it). */
    fun observeSongById(id: String): Flow<Song?> = songsFlow().map { songs -> songs.firstOrNull { it.id == id } }

    /** Every song of the library, again on each change. */
    fun observeSession(): Flow<List<Song>> = songsFlow()

    fun observeTheme(): Flow<List<Song>> = songsFlow()

    /** The library's albums (their ids), again when one comes or goes. */
    fun observeAlbumKeys(): Flow<Set<Long>> = songsFlow().map { songs -> songs.map { it.albumId }.toSet() }.distinctUntilChanged()
}
