package com.galtaria.mfbyy.data.service

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.toneSongs
import com.galtaria.mfbyy.waitFor
import com.galtaria.mfbyy.writeSettings
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.CacheSettings
import unnamed.MediaItemMapper

@RunWith(RobolectricTestRunner::class)
class CrossfadeTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /** Each wait also moves the main looper's clock on this far, so that playback advances. */
    private val step = Duration.ofMillis(100)

    @Test
    fun withTheMixerOnTheNextSongPlaysOnTheSecondPlayerBeforeTheFirstEnds() {
        val component = (context as PixelPlayApplication).generatedComponent() as AppComponent
        writeSettings { component.dataStore().edit { it[CacheSettings.PreferenceKeys.AUDIO_MIXER_ENABLED] = true } }
        val songs = toneSongs(2, 3000, "fade")
        val serviceController = Robolectric.buildService(MusicService::class.java).create()
        try {
            val holder = serviceController.get().playerHolder
            val player = holder.player
            player.setMediaItems(songs.map(MediaItemMapper::toMediaItem))
            player.prepare()
            // Paused near the end of the first song, past the point the 2000 ms default fade starts.
            player.seekTo(0, 2500)
            waitFor("the second song on the second player", step) { holder.playerB?.currentMediaItem?.mediaId == "song2" }
            assertEquals("song1", player.currentMediaItem?.mediaId)

            // Playing the first song plays the second one alongside it.
            player.play()
            waitFor("the second song to play", step) { holder.playerB?.playWhenReady == true }
        } finally {
            serviceController.destroy()
        }
    }
}
