package com.galtaria.mfbyy.presentation.screens

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.media3.session.MediaController
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.SessionToken
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.model.Song
import com.galtaria.mfbyy.data.service.MusicService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.MediaItemMapper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun nowPlayingScreenShowsTheCurrentSong() {
        val file = File(context.cacheDir, "song.mp3").apply { writeBytes(ByteArray(16)) }
        val song = Song(id = "1", title = "Blue Hour", artist = "The Testers", contentUriString = Uri.fromFile(file).toString(), path = file.path, duration = 200_000)
        val serviceController = Robolectric.buildService(MusicService::class.java).create()
        val name = ComponentName(context, MusicService::class.java)
        shadowOf(context as android.app.Application).setComponentNameAndServiceForBindService(
            name, serviceController.get().onBind(Intent(MediaLibraryService.SERVICE_INTERFACE))
        )
        // The library queues the song through its own controller, as the main screen does.
        val future = MediaController.Builder(context, SessionToken(context, name)).buildAsync()
        waitFor("controller") { future.isDone }
        future.get().setMediaItem(MediaItemMapper.toMediaItem(song))

        val activity = Robolectric.buildActivity(PlayerActivity::class.java).setup().get()
        val title = activity.findViewById<TextView>(R.id.title_text)
        waitFor("the song's title") { title.text.toString() == "Blue Hour" }
        assertEquals("The Testers", activity.findViewById<TextView>(R.id.artist_text).text.toString())

        future.get().release()
        serviceController.destroy()
    }
}
