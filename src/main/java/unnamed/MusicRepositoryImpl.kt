/*
 * Serves the library from the songs table and syncs it from the folders tracked in settings. Every
 * song, album, artist and single-song flow derives from songs(), so each one emits again whenever
 * the DAO's song flow emits. Syncing scans one folder at a time through librarySource and upserts
 * the rows. Folder operations, favourites, lyrics and search history go straight to their stores,
 * and failures in the folder calls come back as a failed Result.
 */
package unnamed

import android.content.Context
import com.galtaria.mfbyy.data.model.Album
import com.galtaria.mfbyy.data.model.Artist
import com.galtaria.mfbyy.data.model.ContentType2
import com.galtaria.mfbyy.data.model.Song
import com.music.data.database.LyricsEntity
import com.music.data.database.SearchHistoryEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import java.io.File

/**
 * The music repository over the songs table: the library synced from the tracked folders (read by
 * [librarySource]), favourites, search and its history.
 */
internal class MusicRepositoryImpl(
    private val context: Context,
    private val appSettings: AppSettings,
    private val librarySource: LibrarySource,
    private val albumDao: AlbumDao,
    private val musicDao: MusicDao,
    private val lyricsRepository: LyricsRepository,
    private val songRepository: SongRepository2,
    private val trackDao: TrackDao,
    private val metadataRepository: MetadataRepository,
    private val folderScanner: FolderScanner,
) : MusicRepository {
    override fun songs(): Flow<List<Song>> = musicDao.observeSongs().map { rows -> rows.map(SongMapper::toSong) }

    override fun folders(): Flow<List<String>> = appSettings.foldersFlow

    override fun currentFolder(): String = appSettings.currentFolder

    /**
     * Syncing on start is only asked for when at least one folder is tracked.
     */
    override fun shouldSyncOnStart(): Boolean = appSettings.folders.isNotEmpty()

    override suspend fun addFolder(folder: String) = appSettings.addFolder(folder)

    override suspend fun rescan() {
        syncAllFolders()
    }

    override suspend fun trackFolder(folderId: String, folderName: String) = appSettings.addFolder(folderId)

    /**
     * runCatching turns a failing scan or upsert into a failed Result. On success the count is the
     * number of rows scanned, whether they were new or updated.
     */
    override suspend fun syncFolder(folderId: String): Result<Int> = runCatching {
        val rows = librarySource.scan(folderId)
        musicDao.upsertSongs(rows, emptyList())
        rows.size
    }

    override suspend fun syncAllFolders(): Result<FolderSyncResult> = runCatching {
        var songs = 0
        var failed = 0
        // Folders sync one after another, and a failure only adds to the failed count. For
        // example, folders giving 10 songs, an error and 5 songs yield FolderSyncResult(15, 1).
        for (folder in appSettings.folders) syncFolder(folder).onSuccess { songs += it }.onFailure { failed++ }
        FolderSyncResult(songs, failed)
    }

    override suspend fun createFolderIn(parentId: String): Result<FolderItem> = runCatching {
        val parent = librarySource.resolve(parentId)
        // Takes the first free name: if "New folder 1" and "New folder 2" exist, it makes "New
        // folder 3".
        val folder = generateSequence(1) { it + 1 }.map { File(parent, "New folder $it") }.first { !it.exists() }
        // When mkdirs returns false, check throws IllegalStateException, which runCatching turns
        // into a failed Result.
        check(folder.mkdirs()) { "Cannot create ${folder.path}" }
        FolderItem(folder.path, folder.name)
    }

    override suspend fun listFolders(folderId: String): Result<List<FolderItem>> = runCatching {
        // listFiles returns null when the path is not a readable directory, so the !! fails the
        // Result. Subfolders are sorted by name, ignoring case.
        librarySource.resolve(folderId).listFiles()!!.filter { it.isDirectory }.sortedBy { it.name.lowercase() }.map { FolderItem(it.path, it.name) }
    }

    /**
     * An album with no songs gives null. Otherwise toAlbum builds the album from the first song.
     */
    override fun getAlbumFlow(albumId: Long): Flow<Album?> = getSongsFlow(albumId).map { songs -> songs.firstOrNull()?.let { toAlbum(songs) } }

    override fun getSongsFlow(albumId: Long): Flow<List<Song>> = songs().map { songs -> songs.filter { it.albumId == albumId } }

    override fun songsForAlbum(albumId: Long): Flow<List<Song>> = getSongsFlow(albumId)

    override fun albumTracks(albumId: Long): Flow<List<Song>> = getSongsFlow(albumId)

    override fun fetchArtistSongs(artistId: Long): Flow<List<Song>> = songs().map { songs -> songs.filter { it.artistId == artistId } }

    override suspend fun searchSongs(limit: Int): List<Song> = musicDao.getSongs().take(limit).map(SongMapper::toSong)

    override suspend fun fetchSongs(mode: SearchConfig): List<Song> = songs().first().filter { song ->
        val remote = song.contentUriString.substringBefore("://", "") in setOf("jellyfin", "gdrive", "qqmusic", "navidrome", "netease")
        song.isFavorite && when (mode) {
            SearchConfig.ALL -> true
            SearchConfig.OFFLINE -> !remote
            SearchConfig.ONLINE -> remote
        }
    }

    /**
     * A non-numeric id throws NumberFormatException here.
     */
    override suspend fun setFavorite(songId: String, favorite: Boolean) = musicDao.setFavorite(songId.toLong(), favorite)

    override suspend fun deleteById(id: Long) = musicDao.deleteById(id)

    override fun observeSong(id: String): Flow<Song?> = songs().map { songs -> songs.firstOrNull { it.id == id } }

    override suspend fun setLyrics(songId: Long, lyrics: String) = lyricsRepository.lyricsDao.insert(LyricsEntity(songId, lyrics))

    override suspend fun clearLyrics(songId: Long) = lyricsRepository.lyricsDao.deleteByTrackId(songId)

    override fun search(query: String, filter: ContentType2): Flow<List<ListItem>> =
        musicDao.searchSongs(query).combine(songs()) { hits, all ->
            val songs = hits.map { ListItem.SongItem(SongMapper.toSong(it)) }
            // Song hits come from the DAO search, while albums and artists come from every song
            // whose album or artist name contains the query, ignoring case, grouped by id. An
            // artist's count is its number of matching songs.
            val albums = all.filter { it.album.contains(query, true) }.groupBy { it.albumId }.values.map { ListItem.AlbumItem(toAlbum(it)) }
            val artists = all.filter { it.artist.contains(query, true) }.groupBy { it.artistId }.values
                .map { ListItem.ArtistItem(Artist(it[0].artistId, it[0].artist, it.size)) }
            when (filter) {
                // ALL lists songs first, then albums, then artists.
                ContentType2.ALL -> songs + albums + artists
                ContentType2.SONGS -> songs
                ContentType2.ALBUMS -> albums
                ContentType2.ARTISTS -> artists
                ContentType2.PLAYLISTS -> emptyList()
            }
        }

    override suspend fun fetchHistory(limit: Int): List<SearchHistoryItem> = musicDao.getRecent(limit).map(SearchHistoryMapper::toItem)

    /** A repeated query moves to the top of the history instead of being stored twice. */
    override suspend fun insertHistoryItem(query: String) {
        // Deleting first keeps a single row per query, holding the newest timestamp.
        musicDao.deleteByQuery(query)
        musicDao.insertAll(listOf(SearchHistoryEntity(query = query, timestamp = System.currentTimeMillis())))
    }

    override suspend fun deleteHistoryItem(query: String) = musicDao.deleteByQuery(query)

    override suspend fun clearHistory() = musicDao.clearAll()
}

/** One album's songs as its Album (MusicRepositoryImpl, LibraryRepository.observeAlbums). */
internal fun toAlbum(songs: List<Song>): Album = songs[0].let {
    // Reads songs[0], so it needs a non-empty list; the callers here pass firstOrNull-checked
    // lists or groupBy groups. The album artist falls back to the song artist, and the track count
    // is songs.size.
    Album(it.albumId, it.album, it.albumArtist ?: it.artist, it.year, it.dateAdded, it.albumArtUriString, songs.size, it.albumArtist)
}
