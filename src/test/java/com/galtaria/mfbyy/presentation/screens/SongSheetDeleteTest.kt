/*
 * Seeds Rock songs into the app's database, binds the music service and opens GenreDetailActivity
 * for "Rock". Each test then opens a song's options sheet through the row's "More options for
 * <title>" content description. The first test plays from Echo and deletes Mike through the
 * sheet's confirmation dialog. It checks the file, the database rows, the list and the session
 * queue. The second taps the sheet's heart and checks isFavorite. The third reads the Info tab's
 * audio format row. Each test ends by destroying the bound service.
 */
package com.galtaria.mfbyy.presentation.screens

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.idleUntil
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import unnamed.ActivityGenreDetailBinding
import unnamed.PlayerViewModel2
import unnamed.SongEntity
import unnamed.SongListAdapter3

@RunWith(RobolectricTestRunner::class)
class SongSheetDeleteTest {
    /**
     * Builds a Rock song by Ann. The id also sets the content uri and the track number, and
     * parentDirectoryPath comes from the path, so a path without a parent directory throws at the
     * !!.
     */
    private fun song(id: Long, title: String, path: String) = SongEntity(
        id = id, title = title, artistName = "Ann", artistId = 1, albumName = "Streets", albumId = 1,
        contentUriString = "content://media/external/audio/media/$id", albumArtUriString = null, duration = 120_000L,
        genre = "Rock", filePath = path, parentDirectoryPath = File(path).parent!!, trackNumber = id.toInt()
    )

    /**
     * Returns the one view under this one whose text, or with FIND_VIEWS_WITH_CONTENT_DESCRIPTION
     * its content description, contains the given text, ignoring case; single() fails the test on
     * none or several matches.
     */
    private fun View.withText(text: String, flag: Int = View.FIND_VIEWS_WITH_TEXT): View =
        ArrayList<View>().also { findViewsWithText(it, text, flag) }.single()

    @Test
    fun deletingASongFromTheSheetRemovesItsFileAndItFromTheLibraryAndTheQueue() {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        val db = (app.generatedComponent() as AppComponent).database()
        // A real 1024-byte file so the deletion can be seen on disk; Echo's path points at no
        // file.
        val file = File(app.filesDir, "Mike.mp3").apply { writeBytes(ByteArray(1024)) }
        runBlocking { db.songDao().upsertSongs(listOf(song(1, "Mike", file.path), song(2, "Echo", "/music/Echo.mp3")), emptyList()) }
        val service = bindMusicService()
        val activity = Robolectric.buildActivity(GenreDetailActivity::class.java, GenreDetailActivity.createIntent(app, "Rock")).setup().get()
        val binding = ActivityGenreDetailBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        val adapter = binding.songList.adapter as SongListAdapter3
        // Three items for two songs: the list has one non-song row first, which is why getSongAt
        // gives null at position 0 below.
        idleUntil { adapter.itemCount == 3 }
        // Both songs are queued, from Echo (the playing song can't be deleted).
        idleUntil { ViewModelProvider(activity)[PlayerViewModel2::class.java].player != null }
        val echo = (0 until adapter.itemCount).first { adapter.getSongAt(it)?.title == "Echo" }
        // In the test the RecyclerView has no size until it is measured and laid out, here at
        // 1080x1920, which creates the view holder for Echo's row so it can be clicked.
        binding.songList.run { measure(0, 0); layout(0, 0, 1080, 1920); findViewHolderForAdapterPosition(echo)!!.itemView.performClick() }
        val player = service.get().librarySession!!.player
        fun queued() = (0 until player.mediaItemCount).map { player.getMediaItemAt(it).mediaId }
        // Sorted because only the queue's contents are checked here; Echo, id "2", must be the
        // current item.
        idleUntil { queued().sorted() == listOf("1", "2") && player.currentMediaItem?.mediaId == "2" }

        // The row's more button opens the song sheet; its Delete asks before the file goes.
        binding.songList.withText("More options for Mike", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick()
        // The latest dialog is the song sheet; its Delete opens a confirmation instead of
        // deleting.
        ShadowDialog.getLatestDialog().window!!.decorView.withText("Delete").performClick()
        // The confirmation shows after the sheet, so the test waits until the latest dialog is
        // that AlertDialog.
        idleUntil { ShadowDialog.getLatestDialog() is androidx.appcompat.app.AlertDialog }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        idleUntil { adapter.itemCount == 2 }
        assertFalse(file.exists())
        assertEquals(listOf(2L), runBlocking { db.songDao().getSongs().map { it.id } })
        // Position 0 is still the non-song row, so only Echo remains as a song.
        assertEquals(listOf(null, "Echo"), (0 until adapter.itemCount).map { adapter.getSongAt(it)?.title })
        // The session queue may change later than the list, so it is waited for last, with a
        // message naming what was awaited.
        idleUntil("Mike to leave the queue") { queued() == listOf("2") }
        service.destroy()
    }

    @Test
    fun theSheetsHeartMarksTheSongAsALikedSongOfTheLibrary() {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        val db = (app.generatedComponent() as AppComponent).database()
        runBlocking { db.songDao().upsertSongs(listOf(song(1, "Mike", "/music/Mike.mp3")), emptyList()) }
        val service = bindMusicService()
        val activity = Robolectric.buildActivity(GenreDetailActivity::class.java, GenreDetailActivity.createIntent(app, "Rock")).setup().get()
        val binding = ActivityGenreDetailBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        idleUntil { binding.songList.adapter!!.itemCount == 2 }

        // The heart sits right after Play in the sheet's first row (the row above Delete's is the queue's).
        binding.songList.withText("More options for Mike", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick()
        // The heart is found by position: two parents up from the Delete label is the panel of
        // action rows. Moving either view in the sheet's layout breaks this lookup.
        val panel = ShadowDialog.getLatestDialog().window!!.decorView.withText("Delete").parent.parent as ViewGroup
        (panel.getChildAt(0) as ViewGroup).getChildAt(1).performClick()

        // The favourite flag reaches the database asynchronously, so it is polled before the
        // assertion.
        idleUntil { runBlocking { db.songDao().getSongs() }.single().isFavorite }
        assertTrue(runBlocking { db.songDao().getSongs() }.single().isFavorite)
        service.destroy()
    }

    @Test
    fun theSheetsInfoTabShowsOnlyTheAudioDetailsTheSongHas() {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        val db = (app.generatedComponent() as AppComponent).database()
        // The song has a MIME type and a bitrate but no sample rate. The assertion expects 900_000
        // to show as "900 kbps" and "audio/flac" as "FLAC", joined by a middle dot.
        runBlocking { db.songDao().upsertSongs(listOf(song(1, "Mike", "/music/Mike.flac").copy(mimeType = "audio/flac", bitrate = 900_000)), emptyList()) }
        val service = bindMusicService()
        val activity = Robolectric.buildActivity(GenreDetailActivity::class.java, GenreDetailActivity.createIntent(app, "Rock")).setup().get()
        val binding = ActivityGenreDetailBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        idleUntil { binding.songList.adapter!!.itemCount == 2 }

        // No sample rate is known: the audio format row leaves that part out.
        binding.songList.withText("More options for Mike", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick()
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        sheet.withText("Info").performClick()
        // The label's parent is the row; its second child holds the value.
        val row = sheet.withText("Audio format").parent as ViewGroup
        assertEquals("900 kbps · FLAC", (row.getChildAt(1) as android.widget.TextView).text.toString())
        service.destroy()
    }
}
