package com.galtaria.mfbyy.data.service

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.galtaria.mfbyy.presentation.screens.PlaybackSettingsActivity
import com.galtaria.mfbyy.toneSongs
import com.galtaria.mfbyy.waitFor
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.MediaItemMapper

@RunWith(RobolectricTestRunner::class)
class CrossfadeTest {
    /** Each wait also moves the main looper's clock on this far, so that playback advances. */
    private val step = Duration.ofMillis(100)

    @Test
    fun withCrossfadeSwitchedOnTheNextSongPlaysOnTheSecondPlayerBeforeTheFirstEnds() {
        // Crossfade switched on in the playback settings.
        val settings = Robolectric.buildActivity(PlaybackSettingsActivity::class.java).setup().get()
        val page = settings.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        waitFor("the page showing the stored settings") { (page.getChildAt(1) as TextView).text.isNotEmpty() }
        (page.getChildAt(0) as SwitchCompat).performClick()
        waitFor("crossfade stored") { runBlocking { settings.cacheSettings.isAudioMixerEnabled().first() } }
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
