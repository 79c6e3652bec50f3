/*
 * Exercises the now-playing screen against the app's bound music service. Songs are queued through
 * a separate controller before the activity is built, so the screen joins a session that already
 * holds them. One test checks the neighbour covers after the queue shrinks. Two check the audio
 * info line, for a library song and for a track the player reads. The last walks through cover,
 * seek bar, buttons and the title and artist links. Every test releases its controller and
 * destroys the service in a finally block.
 */
package com.galtaria.mfbyy.presentation.screens

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.media3.common.Player
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.connectController
import com.galtaria.mfbyy.data.model.ArtistRef
import com.galtaria.mfbyy.data.model.Song
import com.galtaria.mfbyy.playerStep
import com.galtaria.mfbyy.toneSongs
import com.galtaria.mfbyy.waitFor
import com.galtaria.mfbyy.waitForSongLoaded
import com.galtaria.mfbyy.writeWav
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.runBlocking
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.PixelPlayApplication
import unnamed.MediaItemMapper
import unnamed.SongEntity
import unnamed.SongMapper

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun neighbourCoversFollowTheQueueWhenASongBeforeTheCurrentOneLeavesIt() {
        // Sixteen-byte files give each song a real path and file URI; the test checks titles,
        // queue size and cover visibility only.
        val songs = (1..3).map { i ->
            val file = File(context.cacheDir, "n$i.mp3").apply { writeBytes(ByteArray(16)) }
            Song(id = "$i", title = "Track $i", artist = "The Testers", contentUriString = Uri.fromFile(file).toString(), path = file.path, duration = 20_000)
        }
        val serviceController = bindMusicService()
        val controller = connectController()
        // Starts at index 1, so Track 2 is current with a song on each side.
        controller.setMediaItems(songs.map(MediaItemMapper::toMediaItem), 1, 0L)
        try {
            val activity = Robolectric.buildActivity(PlayerActivity::class.java).setup().get()
            waitFor("the second song") { activity.findViewById<TextView>(R.id.title_text).text.toString() == "Track 2" }

            // The first song leaves the queue: Track 3 is still next, so its cover stays beside the current one.
            controller.removeMediaItem(0)
            // Waits on the view model's queue rather than a view, so the cover checks run only
            // after the removal has reached the screen.
            waitFor("the shortened queue") { activity.requirePlayerViewModel().queue.value.size == 2 }
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.next_cover).visibility)
            // With Track 2 now first, nothing is before it, so the previous cover is INVISIBLE and
            // keeps its layout space.
            assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.prev_cover).visibility)
        } finally {
            controller.release()
            serviceController.destroy()
        }
    }

    @Test
    fun nowPlayingShowsTheLibrarySongsSampleRateBitrateAndFormat() {
        val file = writeWav(File(context.cacheDir, "info.wav"), 20_000, 440.0)
        // The row states its own format fields. 44,100 Hz shows as 44.1 kHz, and 705,600 bit/s as
        // 705 kbps, cut down rather than rounded to 706. The audio/wav type shows as WAV.
        val entity = SongEntity(id = 41L, title = "Info", artistName = "The Testers", artistId = 1L, albumName = "Tones", albumId = 5L,
            contentUriString = Uri.fromFile(file).toString(), albumArtUriString = null, duration = 20_000L, genre = null,
            filePath = file.path, parentDirectoryPath = file.parent!!, mimeType = "audio/wav", bitrate = 705_600, sampleRate = 44_100)
        val db = (ApplicationProvider.getApplicationContext<PixelPlayApplication>().generatedComponent() as AppComponent).database()
        runBlocking { db.songDao().upsertSongs(listOf(entity), emptyList()) }
        val serviceController = bindMusicService()
        val controller = connectController()
        // Unlike the next test, the controller is not prepared here, so the expected info matches
        // the library row's stored fields.
        controller.setMediaItems(listOf(MediaItemMapper.toMediaItem(SongMapper.toSong(entity))))
        try {
            val activity = Robolectric.buildActivity(PlayerActivity::class.java).setup().get()
            val info = activity.findViewById<TextView>(R.id.audio_info)
            // The failure message is built once, before waiting, so it reports the text at the
            // start of the wait.
            waitFor("the song's audio info, not '${info.text}'") { info.text.toString() == "44.1 kHz • 705 kbps • WAV" }
        } finally {
            controller.release()
            serviceController.destroy()
        }
    }

    @Test
    fun nowPlayingShowsThePlayingTracksFormatForASongTheLibraryDoesNotHold() {
        // This tone song is not in the database, so the info has to come from the prepared
        // player's track.
        val song = toneSongs(1, 20_000, "format").single()
        val serviceController = bindMusicService()
        val controller = connectController()
        controller.setMediaItems(listOf(MediaItemMapper.toMediaItem(song)))
        controller.prepare()
        try {
            val activity = Robolectric.buildActivity(PlayerActivity::class.java).setup().get()
            val info = activity.findViewById<TextView>(R.id.audio_info)
            // The tone's own format, as the player reads it from the track: 16-bit PCM at 44.1 kHz.
            waitFor("the track's audio info", Duration.ofMillis(100)) { info.text.toString() == "44.1 kHz • 705 kbps • RAW" }
        } finally {
            controller.release()
            serviceController.destroy()
        }
    }

    @Test
    fun nowPlayingShowsTheSongItsControlsReachTheSessionTheirIconsFollowItAndTheTitleAndArtistOpenTheirScreens() {
        // A blank 64 by 64 PNG written through ImageIO is the album art both songs share.
        val cover = File(context.cacheDir, "cover.png").also { ImageIO.write(BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", it) }
        val songs = (1..2).map { i ->
            val file = writeWav(File(context.cacheDir, "c$i.wav"), 20_000, 440.0)
            // Album id 5 is what the title's click later passes as the albumId extra; both songs
            // share it and the same primary artist.
            Song(id = "$i", title = "Track $i", artist = "The Testers", artists = listOf(ArtistRef(7L, "The Testers", isPrimary = true)),
                albumId = 5L, contentUriString = Uri.fromFile(file).toString(), path = file.path, duration = 20_000,
                albumArtUriString = Uri.fromFile(cover).toString())
        }
        val serviceController = bindMusicService()
        // The library queues the songs through its own controller, as the main screen does.
        val controller = connectController()
        controller.setMediaItems(songs.map(MediaItemMapper::toMediaItem))
        controller.prepare()
        try {
            val activity = Robolectric.buildActivity(PlayerActivity::class.java).setup().get()
            val title = activity.findViewById<TextView>(R.id.title_text)
            fun icon(id: Int) = shadowOf(activity.findViewById<ImageButton>(id).drawable).createdFromResId
            waitFor("the first song") { title.text.toString() == "Track 1" }
            assertEquals("The Testers", activity.findViewById<TextView>(R.id.artist_text).text.toString())
            // The song's cover takes the placeholder's place.
            val coverView = activity.findViewById<ImageView>(R.id.cover_image)
            waitFor("the cover") { coverView.visibility == View.VISIBLE && coverView.drawable != null }
            // Once the song's cover is shown, the placeholder artwork is hidden.
            assertEquals(View.INVISIBLE, activity.findViewById<ImageView>(R.id.artwork).visibility)

            // A finger drags the seek bar from a quarter to the middle: the player goes there and the labels show the time
            // played and the time left.
            val bar = activity.findViewById<SeekBar>(R.id.seek_bar)
            // Waits for the loaded song before dragging; one timestamp serves all three touch
            // events.
            waitForSongLoaded(controller)
            val time = SystemClock.uptimeMillis()
            // Down at a quarter, move to the middle, up at the middle. On a 20,000 ms bar the
            // middle is about 10,000, and 8,000..12,000 allows slack around it.
            listOf(MotionEvent.ACTION_DOWN to bar.width / 4f, MotionEvent.ACTION_MOVE to bar.width / 2f, MotionEvent.ACTION_UP to bar.width / 2f)
                .forEach { (action, x) -> bar.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, bar.height / 2f, 0)) }
            assertTrue("dragged to ${bar.progress}", bar.progress in 8_000..12_000)
            waitFor("the seek") { controller.currentPosition == bar.progress.toLong() }
            // For example, progress 10,000 gives 10 s, so the played label reads 0:10. The left
            // label is (20,000 − 10,000) / 1000 = 10, also 0:10. Integer division drops any part
            // second.
            val seconds = bar.progress / 1000
            waitFor("the time labels") { activity.findViewById<TextView>(R.id.current_time).text.toString() == "0:%02d".format(seconds) }
            assertEquals("0:%02d".format((20_000 - bar.progress) / 1000), activity.findViewById<TextView>(R.id.total_time).text.toString())

            // The buttons' roles, as PlayerActivity binds them: prev_button skips on, play_button back.
            activity.findViewById<ImageButton>(R.id.prev_button).performClick()
            waitFor("the next song") { title.text.toString() == "Track 2" }
            activity.findViewById<ImageButton>(R.id.play_button).performClick()
            waitFor("the previous song") { title.text.toString() == "Track 1" }
            // Shuffle is turned on, then the next_button slot toggles repeat; both icons follow
            // the controller's state.
            activity.findViewById<ImageButton>(R.id.shuffle_button).performClick()
            activity.findViewById<ImageButton>(R.id.next_button).performClick()
            waitFor("shuffle and repeat on") { icon(R.id.shuffle_button) == R.drawable.rounded_shuffle_on_24 && icon(R.id.next_button) == R.drawable.rounded_repeat_on_24 }
            assertEquals(Player.REPEAT_MODE_ALL, controller.repeatMode)
            activity.findViewById<ImageButton>(R.id.repeat_button).performClick()
            // The repeat_button slot starts playback: playWhenReady goes true and its icon becomes
            // pause.
            waitFor("the pause icon", playerStep) { controller.playWhenReady && icon(R.id.repeat_button) == R.drawable.rounded_pause_filled_24 }

            title.performClick()
            // The title opens its album by passing album id 5 as a string extra.
            assertEquals("5", shadowOf(activity).nextStartedActivity.getStringExtra("albumId"))
            activity.findViewById<TextView>(R.id.artist_text).performClick()
            // Only the started activity's class is checked for the artist link.
            assertEquals(ArtistDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        } finally {
            controller.release()
            serviceController.destroy()
        }
    }
}
