/*
 * Runs a refused session, a signed-in playlist sync, a favourite kept through a resync, a
 * one-playlist resync and logout against a NeteaseServer for user cloud. The app component's base
 * URL and HTTP client are pointed at that server before any screen opens. Each dashboard is built
 * from the intent that the signIn helper's login activity started, and the auth button starts a
 * sync and afterwards reads Refresh. Results are checked on the dashboard's status line and rows,
 * and through LibraryRepository and the song repository.
 */
package com.galtaria.mfbyy.presentation.netease

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.idleUntil
import com.galtaria.mfbyy.presentation.netease.auth.NeteaseLoginActivity
import com.galtaria.mfbyy.presentation.netease.dashboard.NeteaseDashboardActivity
import com.galtaria.mfbyy.signIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.ConnectionSpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.NeteaseServer
import unnamed.AppModule
import unnamed.LibraryRepository
import unnamed.SongRepository2

@RunWith(RobolectricTestRunner::class)
class NeteaseDashboardActivityTest {
    private val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()

    @Test
    fun refusedSyncSaysSoAndSignedInAccountsPlaylistSyncsIntoTheLibraryAndGoesOnLogout() {
        // use closes the server when the block ends, even if an assertion fails.
        NeteaseServer(0, "cloud", "pw").use { server ->
            val component = app.generatedComponent() as AppComponent
            component.neteaseBaseUrl = server.url() + "/"
            // The app's own client is rebuilt so that its only connection spec is cleartext, for
            // the server's plain http URL.
            component.okHttpClient = AppModule.INSTANCE.provideOkHttpClient().newBuilder().connectionSpecs(listOf(ConnectionSpec.CLEARTEXT)).build()
            val db = component.database()
            val library = LibraryRepository(SongRepository2(db.songDao()), db.playlistDao(), db.albumDao())

            // A session the server refuses (a wrong password on the sign-in page): Refresh says so on the status line.
            val refused = Robolectric.buildActivity(NeteaseDashboardActivity::class.java,
                shadowOf(signIn(NeteaseLoginActivity::class.java, "cloud", "wrong")).nextStartedActivity).setup().get()
            refused.findViewById<Button>(R.id.auth_button).performClick()
            // A wrong password yields a session the server rejects; the status line then shows not
            // signed in with code 301.
            idleUntil("the refusal") { refused.findViewById<TextView>(R.id.title_text).text == "NetEase: not signed in (code=301)" }

            val login = signIn(NeteaseLoginActivity::class.java, "cloud", "pw")
            val next = shadowOf(login).nextStartedActivity
            assertEquals(NeteaseDashboardActivity::class.java.name, next.component!!.className)

            val dashboard = Robolectric.buildActivity(NeteaseDashboardActivity::class.java, next).setup().get()
            val list = dashboard.findViewById<LinearLayout>(R.id.songs_container)
            dashboard.findViewById<Button>(R.id.auth_button).performClick()
            idleUntil("the synced playlist") { list.childCount == 1 }
            // After the first sync the auth button reads Refresh.
            assertEquals("Refresh", dashboard.findViewById<Button>(R.id.auth_button).text)
            assertEquals("Stand-in favourites · 2 songs", (list.getChildAt(0) as TextView).text)
            val playlist = runBlocking { library.getPlaylists() }.single()
            assertEquals("Stand-in favourites", playlist.name)
            // Songs are picked by the playlist's ids and sorted by title, so the check does not
            // depend on storage order.
            val songs = runBlocking { SongRepository2(db.songDao()).allSongs() }.filter { it.id in playlist.songIds }
            assertEquals(listOf("Cloud Song" to "netease://501", "Rain Song" to "netease://502"),
                songs.map { it.title to it.contentUriString }.sortedBy { it.first })

            // A liked song stays liked through the next sync, which stores the playlist's songs again.
            val liked = songs.first { it.title == "Cloud Song" }.id
            runBlocking { component.songRepository().setFavorite(liked, true) }
            dashboard.findViewById<Button>(R.id.auth_button).performClick()
            // Done when the screen lets the logout be pressed again (it is off while loading).
            idleUntil("the second sync") {
                // A newer updatedAt shows the playlist was stored again, and an enabled logout
                // button shows loading has ended, so the favourites check runs only after the
                // sync.
                runBlocking { library.getPlaylists() }.single().updatedAt > playlist.updatedAt && dashboard.findViewById<Button>(R.id.logout_button).isEnabled
            }
            // The liked song's id must be the only favourite after its playlist's songs were
            // written again.
            assertEquals(setOf(liked), runBlocking { component.songRepository().favoriteIdsFlow().first() })

            // A song added on the server reaches the library once the playlist's row is tapped.
            server.addSong(503, "Snow Song", "Stand-in Singer")
            list.getChildAt(0).performClick()
            idleUntil("the playlist sync") {
                // The status line's count includes the song just added on the server.
                dashboard.findViewById<TextView>(R.id.title_text).text == "Synced 3 songs" && dashboard.findViewById<Button>(R.id.logout_button).isEnabled
            }
            assertEquals(3, runBlocking { library.getPlaylists() }.single().songIds.size)

            // Logging out takes the playlist and its songs out of the library.
            dashboard.findViewById<Button>(R.id.logout_button).performClick()
            // Logout is complete only once the row list and the whole songs table are empty.
            idleUntil("the logout") { list.childCount == 0 && runBlocking { db.songDao().getSongs() }.isEmpty() }
            assertTrue(runBlocking { library.getPlaylists() }.isEmpty())
        }
    }
}
