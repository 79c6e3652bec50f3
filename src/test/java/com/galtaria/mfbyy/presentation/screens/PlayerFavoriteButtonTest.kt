/*
 * Checks the now-playing heart, which the screen binds to the play_pause_button id. The first test
 * stores a song row and queues a matching Song through a controller. It then clicks the heart
 * twice, watching both the icon and the row's favourite flag. The second syncs a library from a
 * test server, plays one of its songs and checks that one click makes the server list it as
 * starred.
 */
package com.galtaria.mfbyy.presentation.screens

import android.content.Context
import android.net.Uri
import android.widget.ImageButton
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.connectController
import com.galtaria.mfbyy.syncNavidromeLibrary
import com.galtaria.mfbyy.data.model.Song
import com.galtaria.mfbyy.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.NavidromeServer
import unnamed.MediaItemMapper
import unnamed.SongEntity
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PlayerFavoriteButtonTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun favoriteButtonFillsWhenTheSongIsMadeAFavouriteAndEmptiesAgain() {
        val file = File(context.cacheDir, "song.mp3").apply { writeBytes(ByteArray(16)) }
        // The song is in the library, which keeps its favourite.
        val songDao = ((context as PixelPlayApplication).generatedComponent() as AppComponent).database().songDao()
        // Row id 1 matches the Song's id "1" below, so the heart's toggle is expected on this row;
        // the rest pads the required fields.
        runBlocking { songDao.upsertSongs(listOf(SongEntity(id = 1, title = "Blue Hour", artistName = "The Testers", artistId = 1, albumName = "", albumId = 1,
            contentUriString = Uri.fromFile(file).toString(), albumArtUriString = null, duration = 200_000, genre = null, filePath = file.path, parentDirectoryPath = file.parent!!)), emptyList()) }
        // Reads the favourite flag of the only row; single throws if the table holds any other
        // count of songs.
        fun kept() = runBlocking { songDao.getSongs().single().isFavorite }
        val song = Song(id = "1", title = "Blue Hour", artist = "The Testers", contentUriString = Uri.fromFile(file).toString(), path = file.path, duration = 200_000)
        val serviceController = bindMusicService()
        val controller = connectController()
        controller.setMediaItem(MediaItemMapper.toMediaItem(song))

        val activity = Robolectric.buildActivity(PlayerActivity::class.java).setup().get()
        // The button the screen wires to the favourite toggle.
        val button = activity.findViewById<ImageButton>(R.id.play_pause_button)
        // Names the resource the drawable was created from. round_favorite_24 is awaited after a
        // like, and rounded_favorite_24 after an unlike.
        fun icon() = shadowOf(button.drawable).createdFromResId
        waitFor("the song on screen") { activity.binding.titleText.text.toString() == "Blue Hour" }

        // Each click flips the state. The test waits first for the icon, then for the stored flag,
        // so both screen and database must follow.
        button.performClick()
        waitFor("the filled heart") { icon() == R.drawable.round_favorite_24 }
        waitFor("the favourite kept") { kept() }
        button.performClick()
        waitFor("the empty heart") { icon() == R.drawable.rounded_favorite_24 }
        waitFor("the favourite dropped") { !kept() }

        controller.release()
        serviceController.destroy()
    }

    @Test
    fun aLikedNavidromeSongIsStarredOnItsServer() {
        // use closes the server when the block ends, whether the test passes or throws.
        NavidromeServer(0, "alice", "s3cret").use { server ->
            val component = syncNavidromeLibrary(server, "alice", "s3cret")
            // Picks the synced song whose content URI points at the server's s1 entry; single
            // throws unless exactly one matches.
            val song = runBlocking { component.songRepository().allSongs() }.single { it.contentUriString == "navidrome://s1" }
            val serviceController = bindMusicService()
            val controller = connectController()
            controller.setMediaItem(MediaItemMapper.toMediaItem(song))

            // The now-playing heart likes the song, which the server then lists as starred.
            val activity = Robolectric.buildActivity(PlayerActivity::class.java).setup().get()
            waitFor("the song on screen") { activity.binding.titleText.text.toString() == song.title }
            activity.findViewById<ImageButton>(R.id.play_pause_button).performClick()
            // The click must reach the server; the test waits until the server's starred set holds
            // s1.
            waitFor("the star on the server") { server.starred.contains("s1") }

            controller.release()
            serviceController.destroy()
        }
    }
}
