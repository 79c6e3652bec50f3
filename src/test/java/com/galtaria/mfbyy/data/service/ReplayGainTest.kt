package com.galtaria.mfbyy.data.service

import com.galtaria.mfbyy.toneSongs
import com.galtaria.mfbyy.waitFor
import java.io.File
import java.time.Duration
import org.jaudiotagger.audio.AudioFileIO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.MediaItemMapper
import unnamed.TagEditor

@RunWith(RobolectricTestRunner::class)
class ReplayGainTest {
    /** Each wait also moves the main looper's clock on this far, so that playback advances. */
    private val step = Duration.ofMillis(50)

    @Test
    fun eachSongPlaysAtTheVolumeOfItsReplayGainTrackGain() {
        val songs = toneSongs(2, 300, "gain")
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
            waitFor("its gain", step) { Math.abs(player.volume - 0.5f) < 0.01f }
            player.seekToPreviousMediaItem()
            waitFor("full volume for the untagged song", step) { player.volume == 1f }
            assertEquals("song1", player.currentMediaItem?.mediaId)
        } finally {
            serviceController.destroy()
        }
    }
}
