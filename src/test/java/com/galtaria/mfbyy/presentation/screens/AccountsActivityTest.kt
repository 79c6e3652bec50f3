/*
 * Tests the accounts hub, which lists each service either as a connect row in the disconnected
 * list or as an account card in the connected list. The Navidrome test installs a WorkManager that
 * runs on a single-thread executor with the app's worker factory, signs in through the login
 * screen, then resumes the hub and checks the card. The QQ Music test signs in on the account
 * form, syncs from the dashboard and logs out from the hub card. The @After method runs after each
 * test: it closes the Navidrome server, shuts down the executor and clears the WorkManager
 * delegate.
 */
package com.galtaria.mfbyy.presentation.screens

import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.presentation.navidrome.auth.NavidromeLoginActivity
import com.galtaria.mfbyy.presentation.navidrome.dashboard.NavidromeDashboardActivity
import com.galtaria.mfbyy.presentation.qqmusic.auth.QqMusicLoginActivity
import com.galtaria.mfbyy.presentation.qqmusic.dashboard.QqMusicDashboardActivity
import android.view.ViewGroup
import com.galtaria.mfbyy.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.NavidromeServer
import standin.QqMusicServer
import com.galtaria.mfbyy.AppComponent
import kotlinx.coroutines.runBlocking
import okhttp3.ConnectionSpec
import unnamed.AppModule
import unnamed.LibraryRepository
import unnamed.SongRepository2
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class AccountsActivityTest {
    private val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
    /**
     * JUnit creates a new instance for each test method, so each test gets a fresh server; the QQ
     * Music test never uses it, but close() still shuts it down.
     */
    private val server = NavidromeServer(0, "alice", "s3cret")
    private val executor = Executors.newSingleThreadExecutor()

    @After
    fun close() {
        server.close()
        executor.shutdownNow()
        // Clearing the delegate stops the WorkManager installed by the Navidrome test from
        // carrying over into later tests.
        WorkManagerImpl.setDelegate(null)
    }

    private fun texts(group: LinearLayout) = (0 until group.childCount).map { (group.getChildAt(it) as TextView).text.toString() }

    @Test
    fun listsTheFiveServicesAndShowsNavidromeConnectedAfterItsSignIn() {
        // Any work the app enqueues runs on this test's executor and is built by the app's worker
        // factory; workerFactory must be non-null or the !! throws.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().setExecutor(executor).setWorkerFactory(app.workerFactory!!).build()))
        val hub = Robolectric.buildActivity(AccountsActivity::class.java).setup()
        val disconnected = hub.get().findViewById<LinearLayout>(R.id.accounts_disconnected)
        val connected = hub.get().findViewById<LinearLayout>(R.id.accounts_connected)
        // The rows appear only after the hub has loaded the services, so the count is polled
        // instead of read once.
        idleUntil("the services") { disconnected.childCount == 5 }
        assertEquals(listOf("Connect Google drive", "Connect Netease", "Connect Qq music", "Connect Navidrome", "Connect Jellyfin"), texts(disconnected))
        assertEquals("0 connected · 5 available", hub.get().findViewById<TextView>(R.id.accounts_status).text)

        // Index 3 is Navidrome, following the order asserted just above.
        disconnected.getChildAt(3).performClick()
        val loginIntent = shadowOf(hub.get()).nextStartedActivity
        assertEquals(NavidromeLoginActivity::class.java.name, loginIntent.component!!.className)
        // The hub is paused and stopped while the login screen is in front, as it would be on a
        // device, and resumed once sign-in ends.
        hub.pause().stop()

        val login = Robolectric.buildActivity(NavidromeLoginActivity::class.java, loginIntent).setup().get()
        login.findViewById<EditText>(R.id.server_url_input).setText(server.url())
        login.findViewById<EditText>(R.id.username_input).setText("alice")
        login.findViewById<EditText>(R.id.password_input).setText("s3cret")
        login.findViewById<Button>(R.id.sign_in_button).performClick()
        // The login screen finishes itself after a successful sign-in, so isFinishing shows that
        // the sign-in went through.
        idleUntil("the sign-in") { login.isFinishing }

        hub.start().resume()
        idleUntil("the connected account") { connected.childCount == 1 }
        assertEquals("1 connected · 4 available", hub.get().findViewById<TextView>(R.id.accounts_status).text)
        val card = connected.getChildAt(0) as LinearLayout
        assertEquals("Navidrome", (card.getChildAt(0) as TextView).text)
        // The card's second text puts the user name on one line and the server URL on the next.
        assertEquals("alice\n${server.url()}", (card.getChildAt(1) as TextView).text.toString())
        // Navidrome leaves the disconnected list, and the other four services keep their order.
        assertEquals(listOf("Connect Google drive", "Connect Netease", "Connect Qq music", "Connect Jellyfin"), texts(disconnected))

        (card.getChildAt(2) as Button).performClick()
        // Child 2 of a Navidrome card opens that service's dashboard.
        assertEquals(NavidromeDashboardActivity::class.java.name, shadowOf(hub.get()).nextStartedActivity.component!!.className)
    }

    @Test
    fun aWebSignInShowsAsConnectedUntilLoggedOutFromTheHub() = QqMusicServer(0, "10001", "pw").use { qq ->
        val component = app.generatedComponent() as AppComponent
        component.qqMusicBaseUrl = qq.url() + "/"
        // The song URL base is pointed at the same server as the API base.
        component.qqMusicSongUrlBaseUrl = qq.url() + "/"
        component.okHttpClient = AppModule.INSTANCE.provideOkHttpClient().newBuilder().connectionSpecs(listOf(ConnectionSpec.CLEARTEXT)).build()
        val library = LibraryRepository(SongRepository2(component.database().songDao()), component.database().playlistDao(), component.database().albumDao())
        val hub = Robolectric.buildActivity(AccountsActivity::class.java).setup()
        val disconnected = hub.get().findViewById<LinearLayout>(R.id.accounts_disconnected)
        val connected = hub.get().findViewById<LinearLayout>(R.id.accounts_connected)
        idleUntil("the services") { disconnected.childCount == 5 }
        // Index 2 is QQ Music in the service order.
        disconnected.getChildAt(2).performClick()
        val loginIntent = shadowOf(hub.get()).nextStartedActivity
        assertEquals(QqMusicLoginActivity::class.java.name, loginIntent.component!!.className)

        val login = Robolectric.buildActivity(QqMusicLoginActivity::class.java, loginIntent).setup().get()
        // The form's children are reached by position: 0 is the account field, 1 the password
        // field, 2 the sign-in button and 3 the message text.
        val form = (login.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) as LinearLayout
        (form.getChildAt(0) as EditText).setText("10001")
        (form.getChildAt(2) as Button).performClick()
        // With the account filled in but no password, the sign-in fails and the message shows in
        // child 3.
        assertEquals("Sign-in failed", (form.getChildAt(3) as TextView).text)
        (form.getChildAt(1) as EditText).setText("pw")
        (form.getChildAt(2) as Button).performClick()
        val next = shadowOf(login).nextStartedActivity
        assertEquals(QqMusicDashboardActivity::class.java.name, next.component!!.className)
        // The dashboard's sync puts the account's playlists into the library.
        val dashboard = Robolectric.buildActivity(QqMusicDashboardActivity::class.java, next).setup().get()
        dashboard.findViewById<Button>(R.id.refresh).performClick()
        // The library is polled directly: the sync counts as done once both playlists are stored.
        idleUntil("the synced playlists") { runBlocking { library.getPlaylists() }.size == 2 }

        // This hub was never paused, so the card has to appear while it stays on screen.
        idleUntil("the connected account") { connected.childCount == 1 }
        val card = connected.getChildAt(0) as LinearLayout
        assertEquals("QQ Music", (card.getChildAt(0) as TextView).text)
        // Unlike the Navidrome card, the second line here shows a sign-in state instead of a
        // server URL.
        assertEquals("10001\nSigned in", (card.getChildAt(1) as TextView).text.toString())
        (card.getChildAt(3) as Button).performClick()
        // After logout, all five services are back in the disconnected list and no card is left.
        idleUntil("the logout") { connected.childCount == 0 && disconnected.childCount == 5 }
        // Logging out from the hub takes the account's playlists out of the library, as the dashboard's Logout does.
        idleUntil("the playlists dropped") { runBlocking { library.getPlaylists() }.isEmpty() }
    }
}
