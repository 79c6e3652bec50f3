/*
 * Writes four WAV files, stores them as Rock songs, binds the music service and connects a
 * separate controller, then opens GenreDetailActivity. The controller queues One and Two. The
 * sheet's "Play next" action on Three and "Add to queue" action on Four are then checked against
 * the session player's queue titles. The current index must stay 0 through both changes. The
 * controller is released and the service destroyed at the end.
 */
package com.galtaria.mfbyy.presentation.screens

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.connectController
import com.galtaria.mfbyy.waitFor
import com.galtaria.mfbyy.writeWav
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import unnamed.ActivityGenreDetailBinding
import unnamed.MediaItemMapper
import unnamed.PlayerViewModel2
import unnamed.SongEntity
import unnamed.SongListAdapter3

@RunWith(RobolectricTestRunner::class)
class SongSheetQueueTest {
    /**
     * Returns the only view under this one whose text or content description contains the text,
     * ignoring case; single() fails on none or many.
     */
    private fun View.withText(text: String, flag: Int = View.FIND_VIEWS_WITH_TEXT): View =
        ArrayList<View>().also { findViewsWithText(it, text, flag) }.single()

    @Test
    fun playNextPutsTheSongAfterTheCurrentOneAndAddToQueueAtTheEnd() {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        val db = (app.generatedComponent() as AppComponent).database()
        val titles = listOf("One", "Two", "Three", "Four")
        val songs = titles.mapIndexed { i, title ->
            val file = writeWav(File(app.cacheDir, "$title.wav"), 1_000, 220.0 * (i + 1))
            SongEntity(
                id = i + 1L, title = title, artistName = "Ann", artistId = 1, albumName = "Streets", albumId = 1,
                contentUriString = Uri.fromFile(file).toString(), albumArtUriString = null, duration = 1_000L,
                genre = "Rock", filePath = file.path, parentDirectoryPath = file.parent!!, trackNumber = i + 1
            )
        }
        runBlocking { db.songDao().upsertSongs(songs, emptyList()) }
        val service = bindMusicService()
        val queuer = connectController()
        val activity = Robolectric.buildActivity(GenreDetailActivity::class.java, GenreDetailActivity.createIntent(app, "Rock")).setup().get()
        val binding = ActivityGenreDetailBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        val adapter = binding.songList.adapter as SongListAdapter3
        // Five items for four songs: position 0 is a non-song row, so positions 1 and 2, used
        // below, hold One and Two.
        waitFor("the genre's songs") { adapter.itemCount == 5 }

        // The first two songs are queued in the service, the first one current. (Left to play, Robolectric's
        // player runs through them at once, without a decoder for the WAV: the current one would be the last.)
        queuer.setMediaItems((1..2).map { MediaItemMapper.toMediaItem(adapter.getSongAt(it)!!) })
        queuer.prepare()
        val sessionPlayer = service.get().librarySession!!.player
        // Items set through the controller reach the session's player asynchronously.
        waitFor("the queue") { sessionPlayer.mediaItemCount == 2 }
        val viewModel = ViewModelProvider(activity)[PlayerViewModel2::class.java]
        // The activity's view model must also have seen the two-item queue before the sheet's
        // actions are used.
        waitFor("the screen's queue") { viewModel.playerState.value.queue.size == 2 }
        // Titles come from the session player's media metadata, in queue order.
        fun sessionQueue() = (0 until sessionPlayer.mediaItemCount).map { sessionPlayer.getMediaItemAt(it).mediaMetadata.title.toString() }

        // "Play next" on the third song: right after the current one.
        binding.songList.withText("More options for Three", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick()
        // The action is found by its string resource, so the test follows its wording in
        // resources.
        ShadowDialog.getLatestDialog().window!!.decorView.withText(app.getString(R.string.song_info_action_queue_next)).performClick()
        waitFor("the song queued next") { sessionQueue().size == 3 }
        assertEquals(listOf("One", "Three", "Two"), sessionQueue())
        // Dismissed so that only the next song's sheet is open when Four's actions are looked up.
        ShadowDialog.getLatestDialog().dismiss()

        // "Add to queue" on the fourth song: at the end.
        binding.songList.withText("More options for Four", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick()
        ShadowDialog.getLatestDialog().window!!.decorView.withText(app.getString(R.string.song_info_action_add_to_queue)).performClick()
        waitFor("the song added") { sessionQueue().size == 4 }
        assertEquals(listOf("One", "Three", "Two", "Four"), sessionQueue())
        // Neither action changed the current item: One is still at index 0.
        assertEquals(0, sessionPlayer.currentMediaItemIndex)

        // The controller is released before the service it connects to is destroyed.
        queuer.release()
        service.destroy()
    }
}
