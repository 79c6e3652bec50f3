package com.galtaria.mfbyy.data.service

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
import dagger.hilt.internal.GeneratedComponentManager
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.MediaItemMapper
import unnamed.PlayerViewModel2

@RunWith(RobolectricTestRunner::class)
class SleepTimerModesTest {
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
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    @Test
    fun endOfTrackAndAfterNSongsPausePlaybackWhenTheirSongEnds() {
        val songs = (1..4).map { i ->
            val file = writeWav(File(context.cacheDir, "sleep$i.wav"), 300, 220.0 * i)
            Song(id = "song$i", title = "Tone $i", artist = "Test", contentUriString = Uri.fromFile(file).toString(), path = file.path, duration = 300)
        }
        val component = (context as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        val serviceController = Robolectric.buildService(MusicService::class.java).create()
        val service = serviceController.get()
        val name = ComponentName(context, MusicService::class.java)
        shadowOf(context as android.app.Application).setComponentNameAndServiceForBindService(
            name, service.onBind(Intent(MediaLibraryService.SERVICE_INTERFACE))
        )
        try {
            val future = MediaController.Builder(context, SessionToken(context, name)).buildAsync()
            waitFor("controller") { future.isDone }
            val queuer = future.get()
            queuer.setMediaItems(songs.map(MediaItemMapper::toMediaItem))
            queuer.prepare()
            val viewModel = component.viewModels(null)[PlayerViewModel2::class.java]!!.get() as PlayerViewModel2
            waitFor("now playing") { viewModel.playerState.value.currentSong?.id == "song1" }
            val sessionPlayer = service.librarySession!!.player

            // End of track: playback stops once the first song has played out.
            viewModel.sleepTimerManager.startEndOfTrack(true, "song1")
            viewModel.togglePlayPause()
            waitFor("pause after the first song") { sessionPlayer.currentMediaItemIndex == 1 && !sessionPlayer.playWhenReady }
            assertEquals("song2", sessionPlayer.currentMediaItem?.mediaId)

            // After 2 songs: the second and third play out, then playback stops on the fourth.
            viewModel.sleepTimerManager.sendCountedPlayCount(2)
            viewModel.togglePlayPause()
            waitFor("pause after two songs") { sessionPlayer.currentMediaItemIndex == 3 && !sessionPlayer.playWhenReady }
            queuer.release()
        } finally {
            serviceController.destroy()
        }
    }
}
