package com.galtaria.mfbyy.presentation.screens

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.media3.common.Player
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.connectController
import com.galtaria.mfbyy.data.model.ArtistRef
import com.galtaria.mfbyy.data.model.Song
import com.galtaria.mfbyy.waitFor
import com.galtaria.mfbyy.writeSettings
import com.galtaria.mfbyy.writeWav
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.MediaItemMapper

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun neighbourCoversFollowTheQueueWhenASongBeforeTheCurrentOneLeavesIt() {
        val songs = (1..3).map { i ->
            val file = File(context.cacheDir, "n$i.mp3").apply { writeBytes(ByteArray(16)) }
            Song(id = "$i", title = "Track $i", artist = "The Testers", contentUriString = Uri.fromFile(file).toString(), path = file.path, duration = 20_000)
        }
        val serviceController = bindMusicService()
        val controller = connectController()
        controller.setMediaItems(songs.map(MediaItemMapper::toMediaItem), 1, 0L)
        try {
            val activity = Robolectric.buildActivity(PlayerActivity::class.java).setup().get()
            waitFor("the second song") { activity.findViewById<TextView>(R.id.title_text).text.toString() == "Track 2" }

            // The first song leaves the queue: Track 3 is still next, so its cover stays beside the current one.
            controller.removeMediaItem(0)
            waitFor("the shortened queue") { activity.requirePlayerViewModel().queue.value.size == 2 }
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.next_cover).visibility)
            assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.prev_cover).visibility)
        } finally {
            controller.release()
            serviceController.destroy()
        }
    }

    @Test
    fun nowPlayingShowsTheSongItsControlsReachTheSessionTheirIconsFollowItAndTheTitleAndArtistOpenTheirScreens() {
        val songs = (1..2).map { i ->
            val file = writeWav(File(context.cacheDir, "c$i.wav"), 20_000, 440.0)
            Song(id = "$i", title = "Track $i", artist = "The Testers", artists = listOf(ArtistRef(7L, "The Testers", isPrimary = true)),
                albumId = 5L, contentUriString = Uri.fromFile(file).toString(), path = file.path, duration = 20_000)
        }
        val serviceController = bindMusicService()
        // The library queues the songs through its own controller, as the main screen does.
        val controller = connectController()
        controller.setMediaItems(songs.map(MediaItemMapper::toMediaItem))
        controller.prepare()
        // In order, repeat off (the service may restore other modes kept from an earlier run).
        controller.shuffleModeEnabled = false
        controller.repeatMode = Player.REPEAT_MODE_OFF
        try {
            val activity = Robolectric.buildActivity(PlayerActivity::class.java).setup().get()
            val title = activity.findViewById<TextView>(R.id.title_text)
            fun icon(id: Int) = shadowOf(activity.findViewById<ImageButton>(id).drawable).createdFromResId
            waitFor("the first song") { title.text.toString() == "Track 1" }
            assertEquals("The Testers", activity.findViewById<TextView>(R.id.artist_text).text.toString())

            // The buttons' roles, as PlayerActivity binds them: prev_button skips on, play_button back.
            activity.findViewById<ImageButton>(R.id.prev_button).performClick()
            waitFor("the next song") { title.text.toString() == "Track 2" }
            activity.findViewById<ImageButton>(R.id.play_button).performClick()
            waitFor("the previous song") { title.text.toString() == "Track 1" }
            activity.findViewById<ImageButton>(R.id.shuffle_button).performClick()
            activity.findViewById<ImageButton>(R.id.next_button).performClick()
            waitFor("shuffle and repeat on") { icon(R.id.shuffle_button) == R.drawable.rounded_shuffle_on_24 && icon(R.id.next_button) == R.drawable.rounded_repeat_on_24 }
            assertEquals(Player.REPEAT_MODE_ALL, controller.repeatMode)
            activity.findViewById<ImageButton>(R.id.repeat_button).performClick()
            waitFor("the pause icon") { controller.playWhenReady && icon(R.id.repeat_button) == R.drawable.rounded_pause_filled_24 }

            title.performClick()
            assertEquals("5", shadowOf(activity).nextStartedActivity.getStringExtra("albumId"))
            activity.findViewById<TextView>(R.id.artist_text).performClick()
            assertEquals(ArtistDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
            // The service keeps the repeat mode for the next start: put it back for the tests after this one.
            writeSettings { serviceController.get().cacheSettings.saveRepeatMode(Player.REPEAT_MODE_OFF) }
        } finally {
            controller.release()
            serviceController.destroy()
        }
    }
}
