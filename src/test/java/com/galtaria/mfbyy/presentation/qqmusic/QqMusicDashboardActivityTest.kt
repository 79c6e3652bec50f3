/*
 * Drives the QQ Music dashboard against a QqMusicServer and checks two things at each step: the
 * rows shown on screen and what is stored in the app's library database. The single test points
 * the app component's QQ Music base URL and HTTP client at the server, checks that a signed-out
 * dashboard offers no sync, and signs in through the login screen. It then runs a full sync, syncs
 * one playlist after a song is added on the server, syncs again after the collected playlist is
 * dropped, and finally runs a sync that fails. Each step waits with idleUntil on the list and the
 * status text before it reads the library, so the assertions see finished work.
 */
package com.galtaria.mfbyy.presentation.qqmusic

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.idleUntil
import com.galtaria.mfbyy.presentation.qqmusic.auth.QqMusicLoginActivity
import com.galtaria.mfbyy.presentation.qqmusic.dashboard.QqMusicDashboardActivity
import com.galtaria.mfbyy.signIn
import kotlinx.coroutines.runBlocking
import okhttp3.ConnectionSpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.QqMusicServer
import unnamed.AppModule
import unnamed.LibraryRepository
import unnamed.SongRepository2

@RunWith(RobolectricTestRunner::class)
class QqMusicDashboardActivityTest {
    private val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()

    /**
     * Returns the text of every row in the list, in order; each child must be a TextView or the
     * cast throws.
     */
    private fun texts(group: LinearLayout) = (0 until group.childCount).map { (group.getChildAt(it) as TextView).text.toString() }

    @Test
    fun syncBringsMadeAndCollectedPlaylistsIntoTheLibraryAndDropsOneNoLongerCollected() {
        QqMusicServer(0, "10001", "pw").use { server ->
            val component = app.generatedComponent() as AppComponent
            component.qqMusicBaseUrl = server.url() + "/"
            // Limiting the connection specs to CLEARTEXT lets the app's client reach the server
            // over plain HTTP.
            component.okHttpClient = AppModule.INSTANCE.provideOkHttpClient().newBuilder().connectionSpecs(listOf(ConnectionSpec.CLEARTEXT)).build()
            val db = component.database()
            // The repository is built over the same database the app uses, so reads here see
            // whatever the dashboard's sync wrote.
            val library = LibraryRepository(SongRepository2(db.songDao()), db.playlistDao(), db.albumDao())
            // Finds the one playlist with this name (single throws if there is none or more than
            // one), keeps the songs whose ids it lists, and returns (title, content URI) pairs
            // sorted by title so the result does not depend on stored order.
            fun librarySongs(name: String) = runBlocking {
                val ids = library.getPlaylists().single { it.name == name }.songIds
                SongRepository2(db.songDao()).allSongs().filter { it.id in ids }.map { it.title to it.contentUriString }.sortedBy { it.first }
            }

            // Signed out, the dashboard offers no sync.
            val signedOut = Robolectric.buildActivity(QqMusicDashboardActivity::class.java).setup().get()
            idleUntil("refresh off while signed out") { !signedOut.findViewById<Button>(R.id.refresh).isEnabled }

            val login = signIn(QqMusicLoginActivity::class.java, "10001", "pw")
            // The dashboard is built from the intent the login screen started, so it opens in the
            // signed-in state that the sign-in handed over.
            val dashboard = Robolectric.buildActivity(QqMusicDashboardActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
            val list = dashboard.findViewById<LinearLayout>(R.id.list)
            val status = dashboard.findViewById<TextView>(R.id.status)

            dashboard.findViewById<Button>(R.id.refresh).performClick()
            // The wait needs both the row count and the status text, so the assertions below only
            // run once the sync has finished.
            idleUntil("the synced playlists") { list.childCount == 2 && status.text == "Synced 2 playlists" }
            // Each row reads "name · N songs", and the count is not pluralised: one song shows as
            // "1 songs".
            assertEquals(listOf("Made by me · 2 songs", "Rock & Roll · 1 songs"), texts(list))
            assertTrue(dashboard.findViewById<Button>(R.id.refresh).isEnabled)
            assertEquals(listOf("Evening" to "qqmusic://mid002", "Morning" to "qqmusic://mid001"), librarySongs("Made by me"))
            assertEquals(listOf("Loud" to "qqmusic://mid003"), librarySongs("Rock & Roll"))

            // A song added on the server reaches the library once that playlist's row is tapped.
            server.addSong("mid004", "Noon")
            // Row 0 is "Made by me", so this tap syncs only that playlist; the status then counts
            // its 3 songs instead of counting playlists.
            list.getChildAt(0).performClick()
            idleUntil("the playlist sync") { status.text == "Synced 3 songs" && texts(list)[0] == "Made by me · 3 songs" }
            assertEquals(listOf("Evening", "Morning", "Noon"), librarySongs("Made by me").map { it.first })

            // A playlist no longer collected leaves the dashboard and the library, with its song.
            server.collected = false
            dashboard.findViewById<Button>(R.id.refresh).performClick()
            idleUntil("the removal") { list.childCount == 1 && status.text == "Synced 1 playlists" }
            assertEquals(listOf("Made by me"), runBlocking { library.getPlaylists() }.map { it.name })
            // The remaining songs all belong to "Made by me"; Loud, which was only in the dropped
            // playlist, is gone from the song table too.
            assertEquals(listOf("Evening", "Morning", "Noon"), runBlocking { SongRepository2(db.songDao()).allSongs() }.map { it.title }.sorted())

            // A failed call for the made playlists fails the sync and keeps them.
            server.madeFails = true
            dashboard.findViewById<Button>(R.id.refresh).performClick()
            // The status carries the error code the failing call reported, 500, and points the
            // user to their login.
            idleUntil("the failed sync") { status.text == "QQ Music API Error: code=500. Check your login." }
            // The failed sync removes nothing: the playlist from the last successful sync is still
            // there.
            assertEquals(listOf("Made by me"), runBlocking { library.getPlaylists() }.map { it.name })
        }
    }
}
