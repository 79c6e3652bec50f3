/*
 * Sets a song as the current item through a controller while the music service is bound, opens
 * MainActivity and waits for the mini player to show the song's title and artist. It then taps
 * play and waits for the session's player to be set to play.
 */
package com.galtaria.mfbyy

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.data.model.Song
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.MediaItemMapper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainMiniPlayerTest {
    private val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()

    @Test
    fun miniPlayerShowsTheCurrentSongAndItsPlayButtonPlaysIt() {
        val file = File(app.cacheDir, "mini.mp3").apply { writeBytes(ByteArray(16)) }
        val song = Song(id = "7", title = "Night Drive", artist = "The Testers", contentUriString = Uri.fromFile(file).toString(), path = file.path, duration = 200_000)
        val service = bindMusicService()
        val controller = connectController()
        // Set before the screen is built, so the mini player has a current song to show when it
        // first binds.
        controller.setMediaItem(MediaItemMapper.toMediaItem(song))

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val title = activity.findViewById<TextView>(R.id.mini_player_title)
        waitFor("the mini player's song") { title.text.toString() == "Night Drive" }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.mini_player).visibility)
        assertEquals("The Testers", activity.findViewById<TextView>(R.id.mini_player_artist).text.toString())

        // The tap reaches the service's session player, whose playWhenReady the next wait reads.
        activity.findViewById<View>(R.id.mini_player_play_pause).performClick()
        waitFor("the session to play") { service.get().librarySession!!.player.playWhenReady }

        controller.release()
        service.destroy()
    }
}
