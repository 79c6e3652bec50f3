/*
 * Plays songs from five remote sources through MusicService. Each test starts a test server on
 * this machine, points the app's component at it, signs in and syncs so the song lands in the
 * library under a scheme URI. playInService then plays that song through the service's session and
 * returns the duration the player read, which can only come from bytes the server streamed. The
 * checks also require PlayerHolder's resolvedUriCache to map the scheme URI to a loopback URL
 * ending in the source's path and song id. The drive test also walks its dashboard to choose a
 * folder, create one and log out.
 */
package com.galtaria.mfbyy.data.service

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media3.common.C
import androidx.media3.session.MediaController
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.connectController
import com.galtaria.mfbyy.data.model.Song
import com.galtaria.mfbyy.presentation.gdrive.auth.GDriveLoginActivity
import com.galtaria.mfbyy.presentation.gdrive.dashboard.GDriveDashboardActivity
import com.galtaria.mfbyy.presentation.netease.auth.NeteaseLoginActivity
import com.galtaria.mfbyy.presentation.qqmusic.auth.QqMusicLoginActivity
import com.galtaria.mfbyy.signIn
import com.galtaria.mfbyy.syncNavidromeLibrary
import com.galtaria.mfbyy.waitFor
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.ConnectionSpec
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.GDriveServer
import standin.JellyfinServer
import standin.NavidromeServer
import standin.NeteaseServer
import standin.QqMusicServer
import unnamed.AppModule
import unnamed.MediaItemMapper
import unnamed.SongRepository2
import unnamed.syncPlaylistSongs

/** A song synced into the library from a remote source plays from it through the source's local stream proxy. */
@RunWith(RobolectricTestRunner::class)
class RemoteSongPlaybackTest {
    /**
     * Each test overwrites the component's base URLs and HTTP client for its own server.
     */
    private val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()

    /** Each wait also moves the main looper's clock on this far, so that playback advances. */
    private val step = Duration.ofMillis(100)

    @Test
    fun navidromeSongPlaysThroughTheStreamProxy() {
        // Port 0 asks for any free port; the server's url() is what the app is pointed at.
        NavidromeServer(0, "alice", "s3cret").use { server ->
            // Three seconds of silence (8 kHz mono), so the length the player reads comes from the server's bytes.
            server.addSong("s3", "Long Song", "Stand-in Band", NavidromeServer.silentWav(30))
            // Signs in, syncs, and returns the component with a cleartext client already
            // installed.
            val component = syncNavidromeLibrary(server, "alice", "s3cret")
            // single fails when the sync produced no song with this title, or more than one.
            val song = runBlocking { SongRepository2(component.database().songDao()).allSongs() }.single { it.title == "Long Song" }
            // The library keeps the source's scheme URI; the address to stream from is only
            // resolved at playback.
            assertEquals("navidrome://s3", song.contentUriString)

            // The expected 3000 ms matches the three seconds of audio the server holds for s3.
            assertEquals(3000L, playInService(song) { controller ->
                // Playing is reported (the stand-in has no reportPlayback, so the repository falls back to a
                // now-playing scrobble); the song played to its end into the next one is scrobbled as a submission.
                controller.addMediaItem(MediaItemMapper.toMediaItem(song))
                // 2500 of 3000 ms leaves 500 ms, about five 100 ms steps before the first item
                // ends.
                controller.seekTo(2500L)
                controller.play()
                waitFor("the scrobbles", step) { server.scrobbles.containsAll(listOf("s3:false", "s3:true")) }
            })
            // The cache maps each scheme URI to the URL the player was actually given.
            val proxied = component.playerHolder().resolvedUriCache["navidrome://s3"].toString()
            // The URL is passed as the failure message, so a mismatch shows what was resolved.
            assertTrue(proxied, proxied.startsWith("http://127.0.0.1:") && proxied.endsWith("/navidrome/s3"))
        }
    }

    @Test
    fun jellyfinSongPlaysThroughTheStreamProxy() {
        JellyfinServer(0, "alice", "s3cret").use { server ->
            server.addSong("j3", "Long Song", "Stand-in Band", NavidromeServer.silentWav(30))
            val component = app.generatedComponent() as AppComponent
            // Cleartext only, because the test server speaks plain HTTP.
            component.okHttpClient = AppModule.INSTANCE.provideOkHttpClient().newBuilder().connectionSpecs(listOf(ConnectionSpec.CLEARTEXT)).build()
            runBlocking {
                // Sign-in first, then playlists, then each playlist's songs; the song only reaches
                // the library through that last step.
                component.jellyfinRepo().authenticate("alice", "s3cret", server.url()).getOrThrow()
                component.jellyfinRepo().syncPlaylists().getOrThrow()
                component.jellyfinRepo().playlistDao.getAllPlaylists().forEach { component.jellyfinRepo().syncPlaylistSongs(it.playlistId).getOrThrow() }
            }
            val song = runBlocking { SongRepository2(component.database().songDao()).allSongs() }.single { it.title == "Long Song" }

            // No extra steps while prepared; only the duration and the resolved URL are checked.
            assertEquals(3000L, playInService(song))
            val proxied = component.playerHolder().resolvedUriCache["jellyfin://j3"].toString()
            assertTrue(proxied, proxied.startsWith("http://127.0.0.1:") && proxied.endsWith("/jellyfin/j3"))
        }
    }

    @Test
    fun qqMusicSongPlaysThroughTheStreamProxy() {
        QqMusicServer(0, "10001", "pw").use { server ->
            val component = app.generatedComponent() as AppComponent
            // The API and the song-URL lookup both point at the one test server.
            component.qqMusicBaseUrl = server.url() + "/"
            component.qqMusicSongUrlBaseUrl = server.url() + "/"
            component.okHttpClient = AppModule.INSTANCE.provideOkHttpClient().newBuilder().connectionSpecs(listOf(ConnectionSpec.CLEARTEXT)).build()
            signIn(QqMusicLoginActivity::class.java, "10001", "pw")
            // The sync brings in the server's playlist songs, among them "Morning".
            runBlocking { component.qqMusicPlaylistSync().sync().getOrThrow() }
            val song = runBlocking { SongRepository2(component.database().songDao()).allSongs() }.single { it.title == "Morning" }

            // The stand-in streams one second of silence for every song.
            assertEquals(1000L, playInService(song))
            val proxied = component.playerHolder().resolvedUriCache["qqmusic://mid001"].toString()
            assertTrue(proxied, proxied.startsWith("http://127.0.0.1:") && proxied.endsWith("/qqmusic/mid001"))
        }
    }

    @Test
    fun neteaseSongPlaysThroughTheStreamProxy() {
        NeteaseServer(0, "cloud", "pw").use { server ->
            // Stream URLs name NetEase's audio host, the only kind the proxy fetches; the test's client sends that host to the stand-in.
            server.streamBase = "https://m701.music.126.net"
            // Parsed once so the interceptor can swap in this server's host and port.
            val local = server.url().toHttpUrl()
            val component = app.generatedComponent() as AppComponent
            component.neteaseBaseUrl = server.url() + "/"
            component.okHttpClient = AppModule.INSTANCE.provideOkHttpClient().newBuilder().connectionSpecs(listOf(ConnectionSpec.CLEARTEXT))
                .addInterceptor { chain ->
                    val request = chain.request()
                    // Requests to any other host pass unchanged. Requests to the audio host go to
                    // the local server over http, keeping path and query.
                    chain.proceed(if (request.url.host != "m701.music.126.net") request
                        else request.newBuilder().url(request.url.newBuilder().scheme("http").host(local.host).port(local.port).build()).build())
                }.build()
            signIn(NeteaseLoginActivity::class.java, "cloud", "pw")
            // The sync adds the server's playlist songs to the library, among them "Cloud Song".
            runBlocking { component.neteaseRepository().syncPlaylists().getOrThrow() }
            val song = runBlocking { SongRepository2(component.database().songDao()).allSongs() }.single { it.title == "Cloud Song" }

            assertEquals(1000L, playInService(song))
            val proxied = component.playerHolder().resolvedUriCache["netease://501"].toString()
            assertTrue(proxied, proxied.startsWith("http://127.0.0.1:") && proxied.endsWith("/netease/501"))
        }
    }

    @Test
    fun songOfAChosenDriveFolderPlaysThroughTheStreamProxy() {
        GDriveServer(0, "me@example.com", "pw").use { server ->
            val component = app.generatedComponent() as AppComponent
            component.driveBaseUrl = server.url() + "/"
            component.okHttpClient = AppModule.INSTANCE.provideOkHttpClient().newBuilder().connectionSpecs(listOf(ConnectionSpec.CLEARTEXT)).build()
            val login = signIn(GDriveLoginActivity::class.java, "me@example.com", "pw")
            // The dashboard is built from the intent the login started, so it gets whatever extras
            // the login put there.
            val dashboard = Robolectric.buildActivity(GDriveDashboardActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
            // Breadth-first walk of the dashboard's view tree that returns the first shown
            // TextView with exactly this text, or null; hidden views never match.
            fun view(text: String): TextView? {
                val views = ArrayDeque<View>(listOf(dashboard.window.decorView))
                while (views.isNotEmpty()) {
                    val v = views.removeFirst()
                    if (v is TextView && v.text.toString() == text && v.isShown) return v
                    if (v is ViewGroup) (0 until v.childCount).forEach { views.add(v.getChildAt(it)) }
                }
                return null
            }

            // Open the Music folder of My Drive, use it, and its two audio files come into the library.
            waitFor("My Drive's folders", step) { view("Music") != null && view("Documents") != null }
            view("Music")!!.performClick()
            waitFor("the Music folder", step) { view("My Drive / Music") != null }
            view("Use this folder")!!.performClick()
            waitFor("the synced songs", step) { view("2 songs") != null }
            val songs = runBlocking { SongRepository2(component.database().songDao()).allSongs() }
            // Sorted by title, so the order the DAO returns songs in does not matter.
            assertEquals(listOf("Morning Walk" to "gdrive://a1", "Night Drive" to "gdrive://a2"), songs.map { it.title to it.contentUriString }.sortedBy { it.first })

            // The stand-in streams one second of silence for every audio file.
            assertEquals(1000L, playInService(songs.single { it.title == "Morning Walk" }))
            val proxied = component.playerHolder().resolvedUriCache["gdrive://a1"].toString()
            assertTrue(proxied, proxied.startsWith("http://127.0.0.1:") && proxied.endsWith("/gdrive/a1"))

            // A new folder made in the open one is created on Drive and tracked for sync.
            view("New folder")!!.performClick()
            // Lists the children of the Music folder (id fMusic) until there is exactly one, named
            // Music.
            waitFor("the new folder", step) { runBlocking { component.driveClient().listFolders("fMusic") }.singleOrNull()?.name == "Music" }
            val made = runBlocking { component.driveClient().listFolders("fMusic") }.single().id
            // The tracked set must hold both the chosen folder and the new one.
            waitFor("the new folder tracked", step) { runBlocking { component.gdriveRepository().folders().first() }.containsAll(listOf("fMusic", made)) }

            // Logging out takes the Drive songs out of the library.
            view("Logout")!!.performClick()
            // An empty song table means logging out removed every Drive song the sync had added.
            waitFor("the songs dropped", step) { runBlocking { component.database().songDao().getSongs() }.isEmpty() }
        }
    }

    /** Plays [song] through MusicService's session as a controller would; the length the player reads. */
    private fun playInService(song: Song, whilePrepared: (MediaController) -> Unit = {}): Long {
        // The service's fields come from the app's component; only the binding is arranged here.
        val serviceController = Robolectric.buildService(MusicService::class.java).create()
        val service = serviceController.get()
        try {
            bindMusicService(serviceController)
            // step also moves the looper clock while the connection is made.
            val controller = connectController(step)
            // setMediaItem replaces the whole queue with this one song.
            controller.setMediaItem(MediaItemMapper.toMediaItem(song))
            controller.prepare()

            val sessionPlayer = service.librarySession!!.player
            // Duration stays C.TIME_UNSET until the player has read the stream, so this wait only
            // ends once the server's bytes were fetched.
            waitFor("the song's length", step) { sessionPlayer.duration != C.TIME_UNSET }
            val duration = sessionPlayer.duration
            // Extra steps run here, after the duration is known and before the controller is
            // released.
            whilePrepared(controller)
            controller.release()
            return duration
        } finally {
            // Runs even when a wait times out, so the session is gone before the next test binds
            // its own service.
            serviceController.destroy()
        }
    }
}
