/*
 * Drives the playlist ViewModel through a whole playlist life against an in-memory Room database:
 * seed three songs, create a playlist, add, reorder, rename, remove a song, export it as M3U, then
 * delete it. Each call is followed by awaitState, which pumps the main looper until the UI state
 * shows the expected result. Later steps depend on that wait, since each write builds on the state
 * the previous one left.
 */
package unnamed

import android.net.Uri
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.awaitValue
import com.music.data.database.PixelPlayDatabase
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LibraryViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
    /**
     * A fresh in-memory database is built with the app's own callback for each test instance and
     * closed after each test.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, PixelPlayDatabase::class.java)
        .addCallback(PixelPlayDatabase.Companion.callback()).build()

    @After
    fun close() = db.close()

    /**
     * The duration grows with the id, so song 1 lasts 61 s and song 2 lasts 122 s; these are the
     * seconds that appear in the EXTINF lines of the export check.
     */
    private fun song(id: Long, title: String) = SongEntity(
        id = id, title = title, artistName = "Artist $id", artistId = id, albumName = "Album", albumId = 1L,
        contentUriString = "content://media/external/audio/media/$id", albumArtUriString = null, duration = 61_000L * id,
        genre = null, filePath = "/music/$title.mp3", parentDirectoryPath = "/music"
    )

    /** Runs the main looper until [done] holds (the DAO answers on Room's threads, then resumes on main). */
    private fun <T : Any> LibraryViewModel.awaitState(done: (PlaylistUiState) -> T?): T = awaitValue("the playlist state") { done(uiState.value) }

    @Test
    fun aPlaylistIsCreatedFilledReorderedRenamedExportedAndDeleted() {
        runBlocking { db.songDao().upsertSongs(listOf(song(1, "Alpha"), song(2, "Bravo"), song(3, "Charlie")), emptyList()) }
        val viewModel = LibraryViewModel(context, SongRepository2(db.songDao()), db.playlistDao(), PlayerViewModel3(LibrarySearchRepository(SongRepository2(db.songDao()), db.searchHistoryDao(), db.playlistDao()), context))

        viewModel.refresh()
        // awaitState keeps looping while its lambda returns null, so an empty list is turned into
        // null to keep waiting for the DAO's answer.
        assertEquals(listOf("Alpha", "Bravo", "Charlie"), viewModel.awaitState { s -> s.availableSongs.takeIf { it.isNotEmpty() } }.map { it.title })

        // The ids are given as 3 then 1, and the assertions below show that this order is kept
        // rather than sorted.
        viewModel.createPlaylist("Road trip", null, 0xFF336699.toInt(), "Headphones", listOf("3", "1"), "SmoothRect")
        val events = mutableListOf<Boolean>()
        // The event is collected on Main, so it arrives while awaitState pumps the main looper;
        // firstOrNull stays null until then.
        val collector = CoroutineScope(Dispatchers.Main).launch { viewModel.createdEvent.collect { events += it } }
        assertTrue(viewModel.awaitState { _ -> events.firstOrNull() })
        collector.cancel()
        // The refresh comes after the creation event so the new playlist is in the list it reads.
        viewModel.refresh()
        val playlist = viewModel.awaitState { s -> s.playlists.firstOrNull() }
        assertEquals("Road trip", playlist.name)
        assertEquals(listOf("3", "1"), playlist.songIds)

        // The playlist is loaded first so currentPlaylist is set before songs are added; song 2 is
        // appended after 3 and 1.
        viewModel.loadPlaylist(playlist.id)
        viewModel.awaitState { s -> s.currentPlaylist }
        viewModel.addSongsToPlaylist(playlist.id, listOf("2"))
        assertEquals(listOf("Charlie", "Alpha", "Bravo"),
            viewModel.awaitState { s -> s.currentPlaylistSongs.takeIf { it.size == 3 } }.map { it.title })

        // Drag Bravo (index 2) to the top.
        viewModel.movePlaylistSong(playlist.id, 2, 0)
        // Each write reads the playlist first: the rename waits for the move, as a user's would.
        viewModel.awaitState { s -> s.currentPlaylist?.takeIf { it.songIds == listOf("2", "3", "1") } }
        viewModel.renamePlaylist(playlist.id, "Night drive")
        // The rename must keep the order from the move: 2, 3, 1.
        val renamed = viewModel.awaitState { s -> s.currentPlaylist?.takeIf { it.name == "Night drive" } }
        assertEquals(listOf("2", "3", "1"), renamed.songIds)

        // Removing 3 from 2, 3, 1 leaves 2, 1, the order the export writes.
        viewModel.removeSongFromPlaylist(playlist.id, "3")
        val shorter = viewModel.awaitState { s -> s.currentPlaylist?.takeIf { it.songIds.size == 2 } }

        val uri = Uri.parse("content://test/Night drive.m3u")
        val out = ByteArrayOutputStream()
        // Robolectric's resolver hands this stream to any writer that opens the uri, so the export
        // lands in out.
        shadowOf(context.contentResolver).registerOutputStream(uri, out)
        viewModel.exportPlaylist(shorter, uri, context)
        // The export finishes asynchronously, so the wait lasts until more than the header line is
        // present.
        val lines = viewModel.awaitState { _ -> out.toString().lines().takeIf { it.size > 1 } }
        // Bravo's 122 000 ms becomes 122 and Alpha's becomes 61; the last empty string comes from
        // the newline after the final path.
        assertEquals(listOf(
            "#EXTM3U",
            "#EXTINF:122,Artist 2 - Bravo", "/music/Bravo.mp3",
            "#EXTINF:61,Artist 1 - Alpha", "/music/Alpha.mp3",
            ""
        ), lines)

        viewModel.deletePlaylist(playlist.id)
        viewModel.awaitState { s -> s.playlists.isEmpty().takeIf { it } }
        viewModel.loadPlaylist(playlist.id)
        // Loading an id that was just deleted sets playlistNotFound instead of a playlist.
        assertTrue(viewModel.awaitState { s -> s.playlistNotFound.takeIf { it } })
    }
}
