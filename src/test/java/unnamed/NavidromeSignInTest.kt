package unnamed

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.PixelPlayApplication
import com.music.data.database.PixelPlayDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.NavidromeServer

@RunWith(RobolectricTestRunner::class)
class NavidromeSignInTest {
    private val context = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
    private val db = Room.inMemoryDatabaseBuilder(context, PixelPlayDatabase::class.java)
        .addCallback(PixelPlayDatabase.Companion.callback()).build()
    private val server = NavidromeServer(0, "alice", "s3cret")

    @After
    fun close() {
        server.close()
        db.close()
    }

    @Test
    fun signInChecksThePasswordAndSyncsThePlaylist() = runBlocking {
        val library = LibraryRepository(SongRepository2(db.songDao()), db.playlistDao(), db.albumDao())
        val repo = NavidromeRepository(NavidromeApi(), db.navidromeDao(), db.songDao(), library, context)

        assertTrue(repo.login(server.url(), "alice", "wrong").isFailure)
        assertEquals("alice", repo.login(server.url(), "alice", "s3cret").getOrThrow())

        repo.syncPlaylists().getOrThrow()
        assertEquals(2, repo.syncPlaylistSongs("p1").getOrThrow())
        assertEquals(listOf("Stand-in mix"), db.navidromeDao().getAllPlaylists().map { it.name })
        assertEquals(2, db.navidromeDao().getAllSongs().count { it.playlistId == "p1" })
        // The app playlist that the sync keeps under the playlist's key, with both songs.
        val appPlaylist = library.getPlaylists().single()
        assertEquals("Stand-in mix" to 2, appPlaylist.name to appPlaylist.songIds.size)
    }
}
