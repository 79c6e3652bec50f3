package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.media3.session.MediaController
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.SessionToken
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.data.model.Song
import com.galtaria.mfbyy.data.service.MusicService
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class PlayerViewModel2Test {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /** A mono 16-bit 44.1 kHz WAV holding [ms] of a sine tone. */
    private fun writeWav(file: File, ms: Int, hz: Double): File {
        val rate = 44100
        val samples = rate * ms / 1000
        val buf = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN)
        buf.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVE".toByteArray())
        buf.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
        buf.put("data".toByteArray()).putInt(samples * 2)
        for (i in 0 until samples) buf.putShort((Math.sin(2 * Math.PI * hz * i / rate) * 8000).toInt().toShort())
        file.writeBytes(buf.array())
        return file
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun nowPlayingShowsTheServiceSongAndTogglesPlayPause() {
        val songs = (1..2).map { i ->
            val file = writeWav(File(context.cacheDir, "np$i.wav"), 400, 220.0 * i)
            Song(id = "song$i", title = "Tone $i", artist = "Tester", contentUriString = Uri.fromFile(file).toString(), path = file.path, duration = 400)
        }
        val component = (context as GeneratedComponentManager<*>).generatedComponent() as AppComponent

        // The service as the app's component fills it, bound for controllers as in MusicServiceTest.
        val serviceController = Robolectric.buildService(MusicService::class.java).create()
        val service = serviceController.get()
        val name = ComponentName(context, MusicService::class.java)
        shadowOf(context as android.app.Application).setComponentNameAndServiceForBindService(
            name, service.onBind(Intent(MediaLibraryService.SERVICE_INTERFACE))
        )
        // Another controller (MainActivity's) queues the songs; nothing plays yet.
        val future = MediaController.Builder(context, SessionToken(context, name)).buildAsync()
        waitFor("queueing controller") { future.isDone }
        val queuer = future.get()
        queuer.setMediaItems(songs.map(MediaItemMapper::toMediaItem))
        queuer.prepare()

        // The now-playing screen's ViewModel, from the app's component.
        val viewModel = component.viewModels(null)[PlayerViewModel2::class.java]!!.get() as PlayerViewModel2
        waitFor("now playing") { viewModel.playerState.value.currentSong?.title == "Tone 1" }
        assertEquals("Tester", viewModel.playerState.value.currentSong?.displayArtist)
        assertEquals(listOf("Tone 1", "Tone 2"), viewModel.queue.value.map { it.title })

        val sessionPlayer = service.librarySession!!.player
        viewModel.togglePlayPause()
        waitFor("play") { sessionPlayer.playWhenReady }
        viewModel.togglePlayPause()
        waitFor("pause") { !sessionPlayer.playWhenReady }
        assertFalse(viewModel.playerState.value.playWhenReady)

        viewModel.skipToNext()
        waitFor("next song") { viewModel.playerState.value.currentSong?.title == "Tone 2" }
        assertTrue(sessionPlayer.currentMediaItemIndex == 1)

        queuer.release()
        serviceController.destroy()
    }
}
