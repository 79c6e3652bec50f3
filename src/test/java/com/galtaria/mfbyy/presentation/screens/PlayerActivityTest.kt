package com.galtaria.mfbyy.presentation.screens

import android.content.Context
import android.net.Uri
import android.widget.TextView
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
import unnamed.MediaItemMapper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun nowPlayingScreenShowsTheCurrentSong() {
        val file = File(context.cacheDir, "song.mp3").apply { writeBytes(ByteArray(16)) }
        val song = Song(id = "1", title = "Blue Hour", artist = "The Testers", contentUriString = Uri.fromFile(file).toString(), path = file.path, duration = 200_000)
        val serviceController = bindMusicService()
        // The library queues the song through its own controller, as the main screen does.
        val controller = connectController()
        controller.setMediaItem(MediaItemMapper.toMediaItem(song))

        val activity = Robolectric.buildActivity(PlayerActivity::class.java).setup().get()
        val title = activity.findViewById<TextView>(R.id.title_text)
        waitFor("the song's title") { title.text.toString() == "Blue Hour" }
        assertEquals("The Testers", activity.findViewById<TextView>(R.id.artist_text).text.toString())

        controller.release()
        serviceController.destroy()
    }
}
