package com.galtaria.mfbyy.data.service

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.data.model.Song
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import org.jaudiotagger.audio.AudioFileIO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.MediaItemMapper
import unnamed.TagEditor

@RunWith(RobolectricTestRunner::class)
class ReplayGainTest {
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
    fun eachSongPlaysAtTheVolumeOfItsReplayGainTrackGain() {
        val songs = (1..2).map { i ->
            val file = writeWav(File(context.cacheDir, "gain$i.wav"), 300, 220.0 * i)
            Song(id = "song$i", title = "Tone $i", artist = "Test", contentUriString = Uri.fromFile(file).toString(), path = file.path, duration = 300)
        }
        // The second song carries a track gain of -6.02 dB (half the amplitude), written as the tag editor writes it.
        val audio = AudioFileIO.read(File(songs[1].path))
        TagEditor.setField(audio.tagOrCreateAndSetDefault, "REPLAYGAIN_TRACK_GAIN", "-6.02 dB")
        audio.commit()

        val serviceController = Robolectric.buildService(MusicService::class.java).create()
        try {
            val player = serviceController.get().playerHolder.player
            player.setMediaItems(songs.map(MediaItemMapper::toMediaItem))
            player.prepare()
            player.seekToNextMediaItem()
            waitFor("its gain") { Math.abs(player.volume - 0.5f) < 0.01f }
            player.seekToPreviousMediaItem()
            waitFor("full volume for the untagged song") { player.volume == 1f }
            assertEquals("song1", player.currentMediaItem?.mediaId)
        } finally {
            serviceController.destroy()
        }
    }
}
