/*
 * Opens PixelPlayDatabase with all forty migrations, its callback and write-ahead logging, and
 * checks two cases. The first is a fresh install storing and reading rows through several DAOs and
 * paging sources. The second is a hand-built version 40 file being upgraded while keeping its
 * songs. Both tests use the file name pixelplay_database and close the database at the end.
 */
package com.music.data.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.paging.PagingSource
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AlbumEntity
import unnamed.ArtistEntity
import unnamed.SongArtistCrossRef
import unnamed.SongEntity

@RunWith(RobolectricTestRunner::class)
class PixelPlayDatabaseTest {
    /** Built as AppModule.provideDatabase builds it. */
    private fun openDatabase(): PixelPlayDatabase {
        // Each migrationN() call on the companion gives one Migration. All forty are passed, so
        // the upgrade from the version 40 file in the second test has a path.
        val companion = PixelPlayDatabase.Companion
        val migrations = listOf(
            companion.migration1(), companion.migration2(), companion.migration3(), companion.migration4(), companion.migration5(),
            companion.migration6(), companion.migration7(), companion.migration8(), companion.migration9(), companion.migration10(),
            companion.migration11(), companion.migration12(), companion.migration13(), companion.migration14(), companion.migration15(),
            companion.migration16(), companion.migration17(), companion.migration18(), companion.migration19(), companion.migration20(),
            companion.migration21(), companion.migration22(), companion.migration23(), companion.migration24(), companion.migration25(),
            companion.migration26(), companion.migration27(), companion.migration28(), companion.migration29(), companion.migration30(),
            companion.migration31(), companion.migration32(), companion.migration33(), companion.migration34(), companion.migration35(),
            companion.migration36(), companion.migration37(), companion.migration38(), companion.migration39(), companion.migration40(),
        )
        // The name must match the file the second test writes by hand, so openDatabase opens that
        // same file.
        return Room.databaseBuilder(ApplicationProvider.getApplicationContext(), PixelPlayDatabase::class.java, "pixelplay_database")
            .addMigrations(*migrations.toTypedArray()).addCallback(companion.callback())
            .setJournalMode(RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING).build()
    }

    @Test
    fun freshInstallStoresAndReadsBackThroughTheDaos() = runBlocking {
        // No file exists yet here, so Room creates the schema and runs the callback.
        val db = openDatabase()

        // Library: a Navidrome song with its album, artist and link, read back by id and by the album pages.
        val song = SongEntity(9_000_000_000_001, "Song", "Artist", 11_000_000_000_001, null, "Album", 10_000_000_000_001,
            "navidrome://1", null, 200_000, "Rock", "mp3", "/Cloud/Navidrome", year = 2020, dateAdded = 1L, sourceType = 5)
        // The album's song count starts at 1; the second replace below raises it to 2.
        val album = AlbumEntity(10_000_000_000_001, "Album", "Artist", 11_000_000_000_001, null, 1, 1L, 2020)
        val songDao = db.songDao()
        // The first replace writes the song, its album, its artist and the song-artist link; the
        // link's true is passed as it is.
        songDao.replaceNavidromeSongs(listOf(song), listOf(album), listOf(ArtistEntity(11_000_000_000_001, "Artist", 0)),
            listOf(SongArtistCrossRef(song.id, 11_000_000_000_001, true)), emptyList())
        // The second replace sends a renamed song and empty artist and link lists. The single id
        // read back shows the same id is not stored twice.
        songDao.replaceNavidromeSongs(listOf(song.copy(title = "Renamed")), listOf(album.copy(songCount = 2)), emptyList(), emptyList(), emptyList())
        assertEquals(listOf(song.id), songDao.getNavidromeSongIds())
        // The raw query names the albums columns explicitly. Casting musicDao() to MusicDatabase
        // throws ClassCastException if that DAO is of another type.
        val albumPages = AlbumPagingSource(RoomRawQuery("SELECT id, title, artist_name, artist_id, album_artist, album_art_uri_string, song_count, date_added, year FROM albums"),
            db.musicDao() as MusicDatabase, db, arrayOf("albums"))
        // A refresh with a null key and a load size of 10 reads the first page. The cast fails the
        // test if an error or invalid result comes back instead.
        val page = albumPages.load(PagingSource.LoadParams.Refresh(null, 10, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf(album.copy(songCount = 2)), page.data)
        val songPages = SongPagingSource(RoomRawQuery("SELECT * FROM songs"), db.musicDao() as MusicDatabase, db, arrayOf("songs"))
        val songPage = songPages.load(PagingSource.LoadParams.Refresh(null, 10, false)) as PagingSource.LoadResult.Page
        // The page shows the renamed title, so the second replace updated the stored row rather
        // than skipping the existing id.
        assertEquals(listOf(song.copy(title = "Renamed")), songPage.data)
        songDao.deleteAllNavidromeSongs()
        // After deleteAllNavidromeSongs, the id list is empty rather than null.
        assertEquals(emptyList<Long>(), songDao.getNavidromeSongIds())

        // Favourites, lyrics and search history, each through the DAO its screens and backups use.
        val favorites = db.favoriteDao()
        // Only the id and timestamp are given. Reading back FavoritesEntity(42, true, 5) shows the
        // second field defaults to true.
        favorites.insert(FavoritesEntity(42, timestamp = 5))
        assertEquals(listOf(FavoritesEntity(42, true, 5)), favorites.getAllDirect())
        assertEquals(1, favorites.count())

        val lyrics = db.lyricsDao()
        lyrics.insert(LyricsEntity(42, "[00:01]La", true, "lrclib"))
        assertEquals(LyricsEntity(42, "[00:01]La", true, "lrclib"), lyrics.getByTrackId(42))
        // replaceAll drops track 42 and leaves only track 7, whose remaining fields take their
        // defaults.
        lyrics.replaceAll(listOf(LyricsEntity(7, "plain")))
        assertEquals(listOf(LyricsEntity(7, "plain")), lyrics.getAll())
        lyrics.deleteByTrackId(7)
        assertNull(lyrics.getByTrackId(7))

        val history = db.searchHistoryDao()
        history.insertAll(listOf(SearchHistoryEntity(query = "queen", timestamp = 1), SearchHistoryEntity(query = "abba", timestamp = 2)))
        // The later timestamp comes first: abba (2) is listed before queen (1).
        assertEquals(listOf("abba", "queen"), history.getAll().map { it.query })
        db.close()
    }

    @Test
    fun olderInstallKeepsItsSongsAndGetsTheColumnsAddedSince() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // A database is written directly with SQLiteDatabase before Room opens it. Its songs table
        // comes from the first schema statement with the artists_json and source_type columns cut
        // out.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("pixelplay_database").apply { parentFile!!.mkdirs() }, null).use { old ->
            old.execSQL(PixelPlayDatabase.SCHEMA[0].replace(", `artists_json` TEXT, `source_type` INTEGER NOT NULL", ""))
            // The row fills the old table's columns and has no source_type, since that column does
            // not exist yet.
            old.execSQL("INSERT INTO songs (id, title, artist_name, artist_id, album_name, album_id, content_uri_string, duration, file_path, parent_directory_path, is_favorite, track_number, year, date_added) VALUES (1, 'Old', 'A', 2, 'B', 3, 'content://1', 1000, '/m/old.mp3', '/m', 0, 1, 2000, 5)")
            // Marking the file as version 40 makes Room run its migrations from 40 upward when it
            // opens.
            old.version = 40
        }
        val db = openDatabase()

        // The old row survives the upgrade and reads back with source type 0.
        assertEquals(listOf("Old" to 0), db.songDao().getSongs().map { it.title to it.sourceType })
        db.close()
    }
}
