/*
 * Tests the queue panel of PlayerOverlayActivity against the app's music service. A controller
 * connected by the test fills the session's queue, the activity opens in queue mode, and the test
 * compares the titles in the panel's RecyclerView with the media ids the session holds. Each
 * change made through the screen (shuffle, play next, drag, remove) is checked on both sides: the
 * session's order through the test's controller, the panel's through a forced layout. The shuffle
 * test also moves the main looper's clock a second at a time so that work the screen schedules
 * gets to run.
 */
package com.galtaria.mfbyy.presentation.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.connectController
import com.galtaria.mfbyy.data.model.Song
import com.galtaria.mfbyy.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.MediaItemMapper
import unnamed.PlayerViewModel2
import unnamed.SongListAdapter
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class QueuePanelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Each song gets a 16-byte file in the cache directory; its id is the number and its title
     * "Track n", which panelIds strips back to the id.
     */
    private fun song(i: Int): Song {
        val file = File(context.cacheDir, "q$i.mp3").apply { writeBytes(ByteArray(16)) }
        return Song(id = "$i", title = "Track $i", artist = "Tester", contentUriString = Uri.fromFile(file).toString(), path = file.path, duration = 100_000)
    }

    private fun titles(list: RecyclerView): List<String> {
        // Measuring and laying out at 1080 by 1920 makes the list bind its visible rows before
        // their titles are read.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
    }

    @Test
    fun shuffleReordersTheQueueInPlayOrderSoThatPlayNextPlaysNextAndOffPutsTheSourceOrderBack() {
        val serviceController = bindMusicService()
        val queuer = connectController()
        // Five songs queued with ids "1" to "5" in order.
        queuer.setMediaItems((1..5).map { MediaItemMapper.toMediaItem(song(it)) })
        fun sessionOrder() = (0 until queuer.mediaItemCount).map { queuer.getMediaItemAt(it).mediaId }
        try {
            // Switched on through another controller while no screen is open, as the widget and the watch do: the screen
            // puts the player's own shuffle back off and shuffles the queue (which reorders 400 ms after the last time; the
            // test clock starts near zero).
            queuer.shuffleModeEnabled = true
            // Runs a second of main-looper time before the screen opens, so the shuffle change has
            // settled.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            val activity = Robolectric.buildActivity(PlayerOverlayActivity::class.java, Intent(context, PlayerOverlayActivity::class.java).putExtra("mode", "queue")).setup().get()
            val list = activity.findViewById<RecyclerView>(R.id.queue_list)
            val shuffle = activity.findViewById<android.widget.ImageButton>(R.id.shuffle_button)
            fun panelIds() = titles(list).map { it.removePrefix("Track ") }
            // Shuffle counts as on when the button is selected while the controller's own shuffle
            // flag is off and the panel lists the session's order.
            waitFor("shuffle on") { list.adapter!!.itemCount == 5 && shuffle.isSelected && !queuer.shuffleModeEnabled && panelIds() == sessionOrder() }
            // The current song, 1, stays at the head of the shuffled queue.
            assertEquals("1", sessionOrder().first())

            // Play next goes through the screen's view model, as the screen's own controls would
            // call it.
            ViewModelProvider(activity)[PlayerViewModel2::class.java].playNext(song(6))
            waitFor("the song queued next") { queuer.mediaItemCount == 6 && panelIds() == sessionOrder() }
            // nextMediaItemIndex follows the player's play order, so song 6 plays right after the
            // current one.
            assertEquals("6", queuer.getMediaItemAt(queuer.nextMediaItemIndex).mediaId)

            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            shuffle.performClick()
            waitFor("shuffle off and the source order back, the queued song after the current one") {
                // With shuffle off the source order 1 to 5 comes back, with 6 kept right after the
                // current song 1.
                !shuffle.isSelected && sessionOrder() == listOf("1", "6", "2", "3", "4", "5")
            }
        } finally {
            queuer.release()
            serviceController.destroy()
        }
    }

    @Test
    fun queuePanelListsTheSongsWithTheirCountAndReordersAndRemovesThroughTheSession() {
        val songs = (1..3).map(::song)
        val serviceController = bindMusicService()
        val queuer = connectController()
        queuer.setMediaItems(songs.map(MediaItemMapper::toMediaItem))
        fun sessionOrder() = (0 until queuer.mediaItemCount).map { queuer.getMediaItemAt(it).mediaId }

        val intent = Intent(context, PlayerOverlayActivity::class.java).putExtra("mode", "queue")
        val activity = Robolectric.buildActivity(PlayerOverlayActivity::class.java, intent).setup().get()
        val count = activity.findViewById<TextView>(R.id.queue_count)
        val list = activity.findViewById<RecyclerView>(R.id.queue_list)
        fun titles() = titles(list)
        // Three queued songs give "3 tracks lined up".
        waitFor("the queue") { count.text.toString() == "3 tracks lined up" && titles().size == 3 }
        assertEquals(listOf("Track 1", "Track 2", "Track 3"), titles())

        // Dragging the second song below the third, as the panel's drag handle does.
        val adapter = list.adapter as SongListAdapter
        // onMove moves row 1 onto row 2's place and clearView ends the drag, the two calls
        // ItemTouchHelper makes for a drag.
        val callback = ReorderCallback(adapter, activity)
        val from = list.findViewHolderForAdapterPosition(1)!!
        callback.onMove(list, from, list.findViewHolderForAdapterPosition(2)!!)
        callback.clearView(list, from)
        // Moving position 1 to 2 swaps songs 2 and 3, giving 1, 3, 2.
        waitFor("the session's new order") { sessionOrder() == listOf("1", "3", "2") }
        waitFor("the panel's new order") { titles() == listOf("Track 1", "Track 3", "Track 2") }

        // Removing the last upcoming song.
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<android.view.View>(R.id.remove_button).performClick()
        // Position 2 now holds song 2, so removing it leaves 1 and 3.
        waitFor("the song removed") { sessionOrder() == listOf("1", "3") }
        waitFor("the count") { count.text.toString() == "2 tracks lined up" }

        queuer.release()
        serviceController.destroy()
    }
}
