/*
 * Runs sign-in, the dashboard's first full sync, a resync of one playlist and logout against a
 * NavidromeServer whose user is alice. Sign-in goes through the login activity's own fields and
 * button, and the dashboard is started from the intent that screen launched. WorkManager is one
 * per process, so the test installs its own WorkManagerImpl on a single-thread executor with the
 * app's worker factory and removes it in close. Library state is read back through
 * LibraryRepository after each step.
 */
package com.galtaria.mfbyy.presentation.navidrome

import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.idleUntil
import com.galtaria.mfbyy.presentation.navidrome.auth.NavidromeLoginActivity
import com.galtaria.mfbyy.presentation.navidrome.dashboard.NavidromeDashboardActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.NavidromeServer
import unnamed.LibraryRepository
import unnamed.SongRepository2
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class NavidromeDashboardActivityTest {
    private val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
    private val server = NavidromeServer(0, "alice", "s3cret")
    /**
     * The one thread that runs this test's work; it is shut down in close.
     */
    private val executor = Executors.newSingleThreadExecutor()

    @After
    fun close() {
        server.close()
        executor.shutdownNow()
        // Clearing the delegate keeps a later test from getting this test's WorkManager, whose
        // executor has just been shut down.
        WorkManagerImpl.setDelegate(null)
    }

    /** Runs the main looper until [done] holds. */
    @Test
    fun signInListsTheServersPlaylistSyncsItIntoTheLibraryAndLogsOut() {
        // WorkManager is one per process: this test's own, with the app's worker factory.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().setExecutor(executor).setWorkerFactory(app.workerFactory!!).build()))
        val db = (app.generatedComponent() as AppComponent).database()
        val library = LibraryRepository(SongRepository2(db.songDao()), db.playlistDao(), db.albumDao())

        val login = Robolectric.buildActivity(NavidromeLoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.server_url_input).setText(server.url())
        login.findViewById<EditText>(R.id.username_input).setText("alice")
        login.findViewById<EditText>(R.id.password_input).setText("wrong")
        login.findViewById<Button>(R.id.sign_in_button).performClick()
        val error = login.findViewById<TextView>(R.id.error_text)
        // A refusal shows text in the error view and leaves the login activity running.
        idleUntil("the refusal") { error.text.isNotEmpty() }
        assertTrue(!login.isFinishing)

        login.findViewById<EditText>(R.id.password_input).setText("s3cret")
        login.findViewById<Button>(R.id.sign_in_button).performClick()
        idleUntil("the sign-in") { login.isFinishing }
        // The intent the login screen started is passed to buildActivity, so the dashboard opens
        // with whatever that intent carries.
        val next = shadowOf(login).nextStartedActivity
        assertEquals(NavidromeDashboardActivity::class.java.name, next.component!!.className)

        // The first visit syncs everything, then lists the server's playlist.
        val dashboard = Robolectric.buildActivity(NavidromeDashboardActivity::class.java, next).setup().get()
        val list = dashboard.findViewById<LinearLayout>(R.id.playlist_container)
        idleUntil("the playlist row") { list.childCount == 1 && (list.getChildAt(0) as TextView).text == "Stand-in mix · 2 songs" }
        assertEquals("Logout", dashboard.findViewById<Button>(R.id.action_button).text)
        // The library is awaited separately from the row, until its one playlist holds both songs.
        idleUntil("the first sync") { runBlocking { library.getPlaylists() }.singleOrNull()?.songIds?.size == 2 }

        // A song added on the server reaches the library's playlist once that playlist is synced.
        server.addSong("s3", "Third", "Stand-in band", NavidromeServer.silentWav(3))
        list.getChildAt(0).performClick()
        idleUntil("the playlist sync") { runBlocking { library.getPlaylists() }.single().songIds.size == 3 }
        // The resynced playlist keeps its name and stays the only one.
        assertEquals("Stand-in mix", runBlocking { library.getPlaylists() }.single().name)

        // Logging out drops the synced playlist and asks for a sign-in again.
        val action = dashboard.findViewById<Button>(R.id.action_button)
        action.performClick()
        // Logout is awaited by the button turning back to Login and the row list emptying.
        idleUntil("the logout") { action.text == "Login" && list.childCount == 0 }
        assertTrue(runBlocking { library.getPlaylists() }.isEmpty())
        // The signed-out button now starts the login activity.
        action.performClick()
        assertEquals(NavidromeLoginActivity::class.java.name, shadowOf(dashboard).nextStartedActivity.component!!.className)
    }
}
