package unnamed

import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.data.service.MusicService
import com.galtaria.mfbyy.data.service.http.MediaFileHttpServerService
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.cast.internal.zzar
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.CastReceiverDevice
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CastPlaybackTest {
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun theSongPlayingHereStartsOnTheCastDeviceWhenASessionStarts() {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        val component = app.generatedComponent() as AppComponent
        val songFile = File(app.cacheDir, "song.mp3").apply { writeBytes(ByteArray(4000) { it.toByte() }) }
        runBlocking {
            component.database().songDao().upsertSongs(listOf(SongEntity(42, "Song", "Artist", 1, null, "Album", 2,
                Uri.fromFile(songFile).toString(), null, 1000, null, songFile.path, songFile.parent!!, mimeType = "audio/mpeg")), emptyList())
        }
        MediaFileHttpServerService.bindHost = "127.0.0.1"
        val server = Robolectric.buildService(MediaFileHttpServerService::class.java).create()
        val music = Robolectric.buildService(MusicService::class.java).create()
        try {
            waitFor("media server") { MediaFileHttpServerService.serverUrl() != null }
            val base = MediaFileHttpServerService.serverUrl()!!
            // The song plays on this phone.
            val song = runBlocking { component.songRepository().allSongs() }.first { it.id == "42" }
            val player = component.playerHolder().player
            player.setMediaItems(listOf(MediaItemMapper.toMediaItem(song)))
            player.playWhenReady = true

            // A Cast session starts, its media client wired to the stand-in receiver as the SDK wires it.
            val device = CastReceiverDevice()
            val client = RemoteMediaClient(zzar(null))
            client.zzs(device)
            device.zzi(client.namespace, client)
            // The SDK builds its CastSession through Play services, which are not here: the session is
            // made without them and holds the wired client, as a connected CastSession does.
            val unsafeClass = Class.forName("sun.misc.Unsafe")
            val unsafe = unsafeClass.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
            val session = unsafeClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, CastSession::class.java) as CastSession
            CastSession::class.java.getDeclaredField("zzj").apply { isAccessible = true }.set(session, client)
            val playback = music.get().castPlayback!!
            playback.getScope()!!.launch { playback.loadQueueOnCast(session) }
            waitFor("the receiver to hold the queue") { playback.stateHolder.connected.value }
            waitFor("the receiver's status") { playback.playbackState.value.currentSong != null }

            val token = MediaFileHttpServerService.accessPolicy.authToken
            assertEquals(listOf("$base/song/42?token=$token"), device.queueAddresses())
            assertEquals("PLAYING", device.playerState())
            assertEquals("42", playback.playbackState.value.currentSong?.id)
            assertTrue(playback.playbackState.value.isPlaying)
            // This phone has let go of the queue.
            assertEquals(0, player.mediaItemCount)
        } finally {
            music.destroy()
            server.destroy()
        }
    }
}
