/*
 * Walks one account through sign-in, playlist sync, a single-playlist resync and logout against a
 * JellyfinServer whose user is alice. Sign-in goes through the LoginViewModel2 taken from the
 * login activity; the remaining steps are clicks on the dashboard's buttons and list rows. After
 * each step the test reads playlists and songs back through LibraryRepository and the song DAO.
 * Each step relies on the session or playlist that the step before it left behind.
 */
package com.galtaria.mfbyy.presentation.jellyfin

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.idleUntil
import com.galtaria.mfbyy.presentation.jellyfin.auth.JellyfinLoginActivity
import com.galtaria.mfbyy.presentation.jellyfin.dashboard.JellyfinDashboardActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.JellyfinServer
import standin.NavidromeServer
import unnamed.AuthState
import unnamed.LibraryRepository
import unnamed.LoginViewModel2
import unnamed.SongRepository2

@RunWith(RobolectricTestRunner::class)
class JellyfinDashboardActivityTest {
    private val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
    private val server = JellyfinServer(0, "alice", "s3cret")

    @After
    fun close() {
        // Runs after each test, even a failing one, so the server does not stay open.
        server.close()
    }

    /** Runs the main looper until [done] holds. */
    @Test
    fun signInSyncsThePlaylistIntoTheLibraryAndLogsOut() {
        val db = (app.generatedComponent() as AppComponent).database()
        val library = LibraryRepository(SongRepository2(db.songDao()), db.playlistDao(), db.albumDao())

        // The sign-in screen's ViewModel: a wrong password is refused, the right one closes the screen.
        val login = Robolectric.buildActivity(JellyfinLoginActivity::class.java).setup().get()
        // ViewModelProvider returns the activity's own instance, so this ViewModel's successful
        // login is what finishes the login screen checked below.
        val signIn = ViewModelProvider(login)[LoginViewModel2::class.java]
        signIn.login("alice", "wrong", server.url())
        idleUntil("the refusal") { signIn.stateFlow.value is AuthState.Error }
        assertEquals("Invalid username or password", (signIn.stateFlow.value as AuthState.Error).message)
        signIn.resetState()
        signIn.login("alice", "s3cret", server.url())
        idleUntil("the sign-in") { login.isFinishing }

        val dashboard = Robolectric.buildActivity(JellyfinDashboardActivity::class.java).setup().get()
        val list = dashboard.findViewById<LinearLayout>(R.id.server_list)
        val auth = dashboard.findViewById<Button>(R.id.auth_button)
        idleUntil("the signed-in dashboard") { auth.text == "Logout" }

        // Sync lists the server's playlist and puts its songs into the library's playlist.
        val sync = dashboard.findViewById<Button>(R.id.sync_button)
        sync.performClick()
        idleUntil("the playlist row") { list.childCount == 1 && (list.getChildAt(0) as TextView).text == "Stand-in mix · 2 songs" }
        // Waits for the sync button to be enabled again as well as for the two-song playlist, so
        // the next step starts after the sync has ended.
        idleUntil("the synced playlist") { sync.isEnabled && runBlocking { library.getPlaylists() }.singleOrNull()?.songIds?.size == 2 }
        // The user line reads the server URL, a middle dot, then the user name.
        assertEquals("${server.url()} · alice", dashboard.findViewById<TextView>(R.id.user_info).text.toString())

        // A song added on the server reaches the library once that playlist is tapped.
        server.addSong("j3", "Third", "Stand-in Band", NavidromeServer.silentWav(3))
        list.getChildAt(0).performClick()
        idleUntil("the playlist sync") { runBlocking { library.getPlaylists() }.single().songIds.size == 3 }
        assertTrue(runBlocking { db.songDao().getSongs() }.any { it.contentUriString == "jellyfin://j3" && it.title == "Third" })

        // Logging out drops the playlist and its songs and asks for a sign-in again.
        auth.performClick()
        // Logout must empty the row list and the whole songs table, not only the playlist, before
        // the button reads Login.
        idleUntil("the logout") { auth.text == "Login" && list.childCount == 0 && runBlocking { db.songDao().getSongs() }.isEmpty() }
        assertTrue(runBlocking { library.getPlaylists() }.isEmpty())
        // With the account signed out, the same button now opens the sign-in screen.
        auth.performClick()
        assertEquals(JellyfinLoginActivity::class.java.name, shadowOf(dashboard).nextStartedActivity.component!!.className)
    }
}
