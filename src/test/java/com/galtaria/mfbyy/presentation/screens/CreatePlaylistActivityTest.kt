/*
 * Walks CreatePlaylistActivity's two steps, name then songs, under Robolectric and checks what the
 * app component's Room database holds afterwards. Each test seeds data, builds the activity, and
 * binds the generated view binding to the first child of android.R.id.content. It then drives the
 * screen by setting the name field and clicking the next button. On the name step that click shows
 * the song step; on the song step it saves and finishes. After the activity finishes, playlistDao
 * is read back to check the name, the stored song ids (as strings) and the two cover fields. The
 * cover test answers the image picker with a file and checks the cropped copy.
 */
package com.galtaria.mfbyy.presentation.screens

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.idleUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ActivityCreatePlaylistBinding
import unnamed.SongEntity

@RunWith(RobolectricTestRunner::class)
class CreatePlaylistActivityTest {
    @Test
    fun aBlankNameIsRefusedAndANamedPlaylistIsStoredWithTheChosenSong() {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        val db = (app.generatedComponent() as AppComponent).database()
        runBlocking {
            db.songDao().upsertSongs(listOf(SongEntity(
                id = 7L, title = "Intro", artistName = "Band", artistId = 1L, albumName = "First", albumId = 1L,
                contentUriString = "content://media/external/audio/media/7", albumArtUriString = null, duration = 90_000L,
                genre = null, filePath = "/music/Intro.mp3", parentDirectoryPath = "/music"
            )), emptyList())
        }
        val activity = Robolectric.buildActivity(CreatePlaylistActivity::class.java).setup().get()
        // The activity's layout root is the first child of the content frame; binding it gives
        // typed access to the views the activity uses.
        val binding = ActivityCreatePlaylistBinding.bind(activity.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) })

        // A name made only of spaces counts as blank: next shows the required error, and the song
        // step stays GONE.
        binding.nameField.setText("   ")
        binding.nextButton.performClick()
        assertEquals(activity.getString(R.string.create_playlist_name_required), binding.nameField.error)
        assertEquals(View.GONE, binding.songStepContainer.visibility)

        binding.nameField.setText("Morning")
        binding.nextButton.performClick()
        // A real name moves on to the song step.
        assertEquals(View.VISIBLE, binding.songStepContainer.visibility)
        val list = binding.songRecyclerView
        // Songs load asynchronously; idleUntil runs the looper until the adapter holds the one
        // seeded song.
        idleUntil { list.adapter!!.itemCount == 1 }
        // The list is measured and laid out by hand at 1080×1920. Without a layout pass
        // RecyclerView creates no view holders, and findViewHolderForAdapterPosition would return
        // null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // On the song step, next saves the playlist and finishes.
        binding.nextButton.performClick()

        idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // single() fails if no playlist or more than one was stored.
        val playlist = runBlocking { db.playlistDao().getPlaylists() }.single()
        assertEquals("Morning", playlist.playlistName)
        // Song ids are stored as strings, so song 7 is read back as "7".
        assertEquals(listOf("7"), runBlocking { db.playlistDao().getPlaylistSongIds(playlist.playlistId) })
        // Without a picked image, an icon name is stored as the cover and the image URI stays
        // null.
        assertNotNull(playlist.coverIconName)
        assertTrue(playlist.coverImageUri == null)
    }

    @Test
    fun onceTheSongsAreLoadedSelectAllChoosesEverySongForThePlaylist() {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        val db = (app.generatedComponent() as AppComponent).database()
        runBlocking {
            db.songDao().upsertSongs(listOf(7L, 8L).map { id -> SongEntity(
                id = id, title = "Song $id", artistName = "Band", artistId = 1L, albumName = "First", albumId = 1L,
                contentUriString = "content://media/external/audio/media/$id", albumArtUriString = null, duration = 90_000L,
                genre = null, filePath = "/music/$id.mp3", parentDirectoryPath = "/music"
            ) }, emptyList())
        }
        val activity = Robolectric.buildActivity(CreatePlaylistActivity::class.java).setup().get()
        val binding = ActivityCreatePlaylistBinding.bind(activity.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) })
        binding.nameField.setText("Evening")
        binding.nextButton.performClick()
        // Both seeded songs must be in the list before select-all is tried.
        idleUntil { binding.songRecyclerView.adapter!!.itemCount == 2 }

        // The select-all bar, with the count, shows on the song step once the songs are there.
        assertEquals(View.VISIBLE, binding.selectAllBar.visibility)
        binding.selectAllButton.performClick()
        // Select-all picks both loaded songs, and the count text reads "2 selected".
        assertEquals("2 selected", binding.selectedCountText.text.toString())
        binding.nextButton.performClick()
        idleUntil { activity.isFinishing }
        val playlist = runBlocking { db.playlistDao().getPlaylists() }.single()
        // Both ids are stored, in the order 7 then 8.
        assertEquals(listOf("7", "8"), runBlocking { db.playlistDao().getPlaylistSongIds(playlist.playlistId) })
    }

    @Test
    fun aPickedImageIsSavedAsThePlaylistsSquareCover() {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        val db = (app.generatedComponent() as AppComponent).database()
        // The picked image is 40×20, wider than tall, so a square crop has to trim its width.
        val picked = java.io.File(app.cacheDir, "wide.png")
        // PNG is lossless, so the quality argument of 100 has no effect on the pixels.
        picked.outputStream().use { android.graphics.Bitmap.createBitmap(40, 20, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        val activity = Robolectric.buildActivity(CreatePlaylistActivity::class.java).setup().get()
        val binding = ActivityCreatePlaylistBinding.bind(activity.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) })

        // The cover toggle switches the form to image mode, where the pick button is used.
        binding.coverToggle.performClick()
        binding.pickImageButton.performClick()
        // The activity started for a result by the pick button is answered with RESULT_OK and the
        // file's URI, as a picker would.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(picked)))
        binding.nameField.setText("Covered")
        binding.nextButton.performClick()
        // The first next leaves the name step and the second saves, with no songs chosen.
        binding.nextButton.performClick()

        idleUntil { activity.isFinishing }
        // !! fails the test if no image cover was stored.
        val cover = runBlocking { db.playlistDao().getPlaylists() }.single().coverImageUri!!
        // A copy in the app's own files, cut to the middle square of the picked image.
        val saved = android.graphics.BitmapFactory.decodeFile(android.net.Uri.parse(cover).path)
        // The saved URI lies under the app's filesDir, not at the picked file in the cache.
        assertTrue(cover.startsWith(android.net.Uri.fromFile(app.filesDir).toString()))
        // The middle square of a 40×20 image is 20×20: the shorter side sets the square's edge.
        assertEquals(20 to 20, saved.width to saved.height)
    }
}
