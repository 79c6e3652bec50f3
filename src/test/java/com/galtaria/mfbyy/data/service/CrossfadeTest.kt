package com.galtaria.mfbyy.data.service

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.data.model.Song
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.CacheSettings
import unnamed.MediaItemMapper

@RunWith(RobolectricTestRunner::class)
class CrossfadeTest {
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    @Test
    fun withTheMixerOnTheNextSongPlaysOnTheSecondPlayerBeforeTheFirstEnds() {
        val component = (context as PixelPlayApplication).generatedComponent() as AppComponent
        runBlocking { component.dataStore().edit { it[CacheSettings.PreferenceKeys.AUDIO_MIXER_ENABLED] = true } }
        val songs = (1..2).map { i ->
            val file = writeWav(File(context.cacheDir, "fade$i.wav"), 3000, 220.0 * i)
            Song(id = "song$i", title = "Tone $i", artist = "Test", contentUriString = Uri.fromFile(file).toString(), path = file.path, duration = 3000)
        }
        val serviceController = Robolectric.buildService(MusicService::class.java).create()
        try {
            val holder = serviceController.get().playerHolder
            val player = holder.player
            player.setMediaItems(songs.map(MediaItemMapper::toMediaItem))
            player.prepare()
            // Paused near the end of the first song, past the point the 2000 ms default fade starts.
            player.seekTo(0, 2500)
            waitFor("the second song on the second player") { holder.playerB?.currentMediaItem?.mediaId == "song2" }
            assertEquals("song1", player.currentMediaItem?.mediaId)

            // Playing the first song plays the second one alongside it.
            player.play()
            waitFor("the second song to play") { holder.playerB?.playWhenReady == true }
        } finally {
            serviceController.destroy()
        }
    }
}
