package com.galtaria.mfbyy.data.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.data.model.Album
import com.galtaria.mfbyy.data.model.Artist
import com.galtaria.mfbyy.data.model.Song
import com.music.data.database.AlbumPagingSource
import com.music.data.database.ArtistPagingSource
import com.music.data.database.MusicDatabase
import com.music.data.database.SongPagingSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transform
import unnamed.MagicResultResponse
import unnamed.MediaItemModel
import unnamed.SongEntity
import unnamed.SongMapper

/**
 * The library's rows as MediaRepositoryImpl reads them from the songs table: each query keeps to
 * the songs whose parent directory is in [dirs] when [filter] is on (the allowed folders that
 * MediaRepositoryImpl.fetchSetsAndFlags works out), and, where a source index is given, to the
 * device's own songs (0) or to every source (-1). Flows read again whenever the songs table changes.
 * ArtistRepository searches the same rows by a query text (the search tab).
 */
class RemoteDataSource(private val dao: MusicDatabase) {
    private val db: RoomDatabase = MusicDatabase.getRoomDatabase(dao)

    /** Over the app's database, as ArtistRepository makes it. */
    constructor() : this((PixelPlayApplication.getInstance().generatedComponent() as AppComponent).database().songDao() as MusicDatabase)

    /** Tells observers of the songs table of its changes. */
    val invalidationTracker get() = db.invalidationTracker

    /** The distinct parent directories of the stored songs, again on every change. */
    fun changes(): Flow<List<String>> = createFlow(db, false, arrayOf("songs")) { readDirectories(it) }

    suspend fun directories(): List<String> = performSuspending(db, true, false) { readDirectories(it) }

    /**
     * Pages of the [storageKey] section (a StorageEntry key): albums or artists that have an
     * allowed song, the liked songs, or else the songs; at most [limit] rows (-1: all).
     */
    @Suppress("UNCHECKED_CAST")
    fun pagingSource(dirs: List<String>, filter: Boolean, sourceIndex: Int, storageKey: String, limit: Int): PagingSource<Int, MediaItemModel> {
        val where = "${folderClause(dirs)} AND (? < 0 OR source_type = ?)"
        val bind = { stmt: SQLiteStatement ->
            val next = bindFolders(stmt, 1, dirs, filter)
            stmt.bindLong(next, sourceIndex.toLong())
            stmt.bindLong(next + 1, sourceIndex.toLong())
            stmt.bindLong(next + 2, limit.toLong())
        }
        return when (storageKey) {
            "albums" -> AlbumPagingSource(RoomRawQuery("SELECT id, title, artist_name, artist_id, album_artist, album_art_uri_string, song_count, date_added, year FROM albums WHERE id IN (SELECT album_id FROM songs WHERE $where) ORDER BY title LIMIT ?", bind), dao, db, arrayOf("albums", "songs"))
            "artists" -> ArtistPagingSource(RoomRawQuery("SELECT id, name, image_url, custom_image_uri, track_count FROM artists WHERE id IN (SELECT artist_id FROM songs WHERE $where) ORDER BY name LIMIT ?", bind), dao, db, arrayOf("artists", "songs"))
            else -> SongPagingSource(RoomRawQuery("SELECT $SONG_COLUMNS FROM songs WHERE $where" + (if (storageKey == "liked") " AND is_favorite = 1" else "") + " ORDER BY title LIMIT ?", bind), dao, db, arrayOf("songs"))
        } as PagingSource<Int, MediaItemModel>
    }

    /** The same pages with no row limit. */
    fun createPagingSource(dirs: List<String>, filter: Boolean, sourceIndex: Int, storageKey: String): PagingSource<Int, MediaItemModel> =
        pagingSource(dirs, filter, sourceIndex, storageKey, -1)

    /** The [limit] songs added last. */
    fun search(limit: Int, dirs: List<String>, filter: Boolean): Flow<List<Song>> =
        songs("${folderClause(dirs)} ORDER BY date_added DESC LIMIT ?", dirs, filter, limit.toLong())

    fun songsFlow(dirs: List<String>, filter: Boolean): Flow<List<Song>> = songs("${folderClause(dirs)} ORDER BY title", dirs, filter)

    /** The allowed songs of [sourceIndex]'s sources by title, in pages of [pageSize], again on every change. */
    fun getSongsPage(dirs: List<String>, filter: Boolean, sourceIndex: Int, pageSize: Int): Flow<List<MagicResultResponse.MagicSong>> =
        rows("${folderClause(dirs)} AND (? < 0 OR source_type = ?) ORDER BY title", dirs, filter, sourceIndex.toLong(), sourceIndex.toLong())
            .transform { rows -> rows.chunked(pageSize).forEach { page -> emit(page.map(MagicResultResponse::MagicSong)) } }

    /** The songs whose title, artist or album holds [query] (case ignored), by title; all of them, [pageable] or not. */
    fun loadSongs(query: String, pageable: Boolean): Flow<List<Song>> =
        songs("${folderClause(emptyList())} ORDER BY title", emptyList(), false).map { songs ->
            songs.filter { listOf(it.title, it.artist, it.album).any { text -> text.contains(query, ignoreCase = true) } }
        }

    /** The albums of [loadSongs]' songs in their order, from the [offset]th on. */
    fun loadAlbums(query: String, offset: Int): Flow<List<Album>> = loadSongs(query, false).map { found ->
        found.groupBy { it.albumId }.map { (id, s) -> Album(id, s[0].album, s[0].artist, s[0].year, s[0].dateAdded, s[0].albumArtUriString, s.size, s[0].albumArtist) }.drop(offset)
    }

    /** The artists of [loadSongs]' songs, each with the count of its songs found. */
    fun loadArtists(query: String): Flow<List<Artist>> = loadSongs(query, false).map { found ->
        found.groupBy { it.artistId }.map { (id, s) -> Artist(id, s[0].artist, s.size) }
    }

    /**
     * Pages of [pageSize] songs whose title, artist or album holds [query], by title: by one of
     * [artistIds] when [byArtists], and only the device's own songs when [deviceOnly].
     */
    fun loadPagingData(query: String, artistIds: List<Long>, byArtists: Boolean, pageSize: Int, deviceOnly: Boolean): Flow<PagingData<MediaItemModel>> =
        Pager(PagingConfig(pageSize = pageSize, enablePlaceholders = false)) {
            @Suppress("UNCHECKED_CAST")
            SongPagingSource(RoomRawQuery("SELECT $SONG_COLUMNS FROM songs WHERE (title LIKE ? OR artist_name LIKE ? OR album_name LIKE ?) AND (? = 0 OR artist_id IN (${artistIds.joinToString(",") { "?" }})) AND (? = 0 OR source_type = 0) ORDER BY title") { stmt ->
                repeat(3) { stmt.bindText(it + 1, "%$query%") }
                stmt.bindLong(4, if (byArtists) 1L else 0L)
                artistIds.forEachIndexed { i, id -> stmt.bindLong(5 + i, id) }
                stmt.bindLong(5 + artistIds.size, if (deviceOnly) 1L else 0L)
            }, dao, db, arrayOf("songs")) as PagingSource<Int, MediaItemModel>
        }.flow

    /** The songs' genre tags as stored (one tag may name several genres), each once. */
    fun cache(dirs: List<String>, filter: Boolean): Flow<List<String>> = read("SELECT DISTINCT genre FROM songs WHERE ${folderClause(dirs)} AND genre IS NOT NULL", dirs, filter) { it.getText(0) }

    /** Whether a song has no genre tag. */
    fun flags(dirs: List<String>, filter: Boolean): Flow<Boolean> =
        read("SELECT EXISTS (SELECT 1 FROM songs WHERE ${folderClause(dirs)} AND (genre IS NULL OR TRIM(genre) = ''))", dirs, filter) { it.getLong(0) != 0L }
            .map { it.first() }

    /** The songs with no genre tag (the Unknown genre). */
    fun getSongsByIds(dirs: List<String>, filter: Boolean): Flow<List<Song>> =
        songs("${folderClause(dirs)} AND (genre IS NULL OR TRIM(genre) = '') ORDER BY title", dirs, filter)

    /**
     * The songs tagged [genre]: alone, or first, last or in the middle of a comma-separated tag
     * (the five LIKE patterns), case ignored.
     */
    fun searchSongs(genre: String, first: String, lastSpaced: String, last: String, middleSpaced: String, middle: String, dirs: List<String>, filter: Boolean): Flow<List<Song>> =
        songs("${folderClause(dirs)} AND (genre = ? COLLATE NOCASE OR genre LIKE ? OR genre LIKE ? OR genre LIKE ? OR genre LIKE ? OR genre LIKE ?) ORDER BY title",
            dirs, filter, genre, first, lastSpaced, last, middleSpaced, middle)

    /** "(filter off OR parent directory one of dirs)", its placeholders bound by [bindFolders]. */
    private fun folderClause(dirs: List<String>): String =
        "(? = 0 OR parent_directory_path IN (${dirs.joinToString(",") { "?" }}))"

    /** Binds [folderClause]'s values from [index] on and returns the next free index. */
    private fun bindFolders(stmt: SQLiteStatement, index: Int, dirs: List<String>, filter: Boolean): Int {
        stmt.bindLong(index, if (filter) 1L else 0L)
        dirs.forEachIndexed { i, dir -> stmt.bindText(index + 1 + i, dir) }
        return index + 1 + dirs.size
    }

    private fun songs(whereAndOrder: String, dirs: List<String>, filter: Boolean, vararg args: Any): Flow<List<Song>> =
        rows(whereAndOrder, dirs, filter, *args).map { rows -> rows.map(SongMapper::toSong) }

    private fun rows(whereAndOrder: String, dirs: List<String>, filter: Boolean, vararg args: Any): Flow<List<SongEntity>> =
        createFlow(db, false, arrayOf("songs")) { connection ->
            @Suppress("UNCHECKED_CAST")
            (SongPagingSource.readRows(RoomRawQuery("SELECT $SONG_COLUMNS FROM songs WHERE $whereAndOrder") { bind(it, dirs, filter, args) }, connection) as List<SongEntity>)
        }

    private fun <T> read(sql: String, dirs: List<String>, filter: Boolean, row: (SQLiteStatement) -> T): Flow<List<T>> =
        createFlow(db, false, arrayOf("songs")) { connection ->
            val stmt = connection.prepare(sql)
            try {
                bind(stmt, dirs, filter, emptyArray())
                val result = mutableListOf<T>()
                while (stmt.step()) result.add(row(stmt))
                result
            } finally {
                stmt.close()
            }
        }

    private fun bind(stmt: SQLiteStatement, dirs: List<String>, filter: Boolean, args: Array<out Any>) {
        val next = bindFolders(stmt, 1, dirs, filter)
        args.forEachIndexed { i, arg -> if (arg is Long) stmt.bindLong(next + i, arg) else stmt.bindText(next + i, arg.toString()) }
    }

    private fun readDirectories(connection: SQLiteConnection): List<String> {
        val stmt = connection.prepare("SELECT DISTINCT parent_directory_path FROM songs ORDER BY parent_directory_path")
        try {
            val result = mutableListOf<String>()
            while (stmt.step()) result.add(stmt.getText(0))
            return result
        } finally {
            stmt.close()
        }
    }

    private companion object {
        /** The columns SongPagingSource.readRows reads by name. */
        const val SONG_COLUMNS = "id, title, artist_name, artist_id, album_artist, album_name, album_id, content_uri_string, album_art_uri_string, duration, genre, file_path, parent_directory_path, is_favorite, lyrics, track_number, disc_number, year, date_added, mime_type, bitrate, sample_rate, telegram_chat_id, telegram_file_id, artists_json, source_type"
    }
}
