package com.galtaria.mfbyy.data.service

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.media3.common.C
import androidx.media3.session.MediaController
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.SessionToken
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.PixelPlayApplication
import kotlinx.coroutines.runBlocking
import okhttp3.ConnectionSpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.NavidromeServer
import unnamed.AppModule
import unnamed.MediaItemMapper
import unnamed.SongRepository2

/** A Navidrome song synced into the library plays from the server through the local stream proxy. */
@RunWith(RobolectricTestRunner::class)
class RemoteSongPlaybackTest {
    private val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun navidromeSongPlaysThroughTheStreamProxy() {
        NavidromeServer(0, "alice", "s3cret").use { server ->
            // Three seconds of silence (8 kHz mono), so the length the player reads comes from the server's bytes.
            server.addSong("s3", "Long Song", "Stand-in Band", NavidromeServer.silentWav(30))
            val component = app.generatedComponent() as AppComponent
            component.okHttpClient = AppModule.INSTANCE.provideOkHttpClient().newBuilder().connectionSpecs(listOf(ConnectionSpec.CLEARTEXT)).build()
            val repository = component.navidromeRepository()
            runBlocking {
                repository.login(server.url(), "alice", "s3cret").getOrThrow()
                repository.syncLibrarySongs(null).getOrThrow()
                repository.syncLibrarySongs()
            }
            val song = runBlocking { SongRepository2(component.database().songDao()).allSongs() }.single { it.title == "Long Song" }
            assertEquals("navidrome://s3", song.contentUriString)

            val serviceController = Robolectric.buildService(MusicService::class.java).create()
            val service = serviceController.get()
            try {
                val componentName = ComponentName(app, MusicService::class.java)
                shadowOf(app).setComponentNameAndServiceForBindService(componentName, service.onBind(Intent(MediaLibraryService.SERVICE_INTERFACE)))
                val future = MediaController.Builder(app, SessionToken(app, componentName)).buildAsync()
                waitFor("controller") { future.isDone }
                val controller = future.get()
                controller.setMediaItem(MediaItemMapper.toMediaItem(song))
                controller.prepare()

                val sessionPlayer = service.librarySession!!.player
                waitFor("the song's length") { sessionPlayer.duration != C.TIME_UNSET }
                assertEquals(3000L, sessionPlayer.duration)
                val proxied = component.playerHolder().resolvedUriCache["navidrome://s3"].toString()
                assertTrue(proxied, proxied.startsWith("http://127.0.0.1:") && proxied.endsWith("/navidrome/s3"))
                controller.release()
            } finally {
                serviceController.destroy()
            }
        }
    }
}
