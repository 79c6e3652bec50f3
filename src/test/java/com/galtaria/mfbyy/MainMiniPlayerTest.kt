package com.galtaria.mfbyy

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.media3.session.MediaController
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.SessionToken
import androidx.test.core.app.ApplicationProvider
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
class MainMiniPlayerTest {
    private val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun miniPlayerShowsTheCurrentSongAndItsPlayButtonPlaysIt() {
        val file = File(app.cacheDir, "mini.mp3").apply { writeBytes(ByteArray(16)) }
        val song = Song(id = "7", title = "Night Drive", artist = "The Testers", contentUriString = Uri.fromFile(file).toString(), path = file.path, duration = 200_000)
        val service = Robolectric.buildService(MusicService::class.java).create()
        val name = ComponentName(app, MusicService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.get().onBind(Intent(MediaLibraryService.SERVICE_INTERFACE)))
        val future = MediaController.Builder(app, SessionToken(app, name)).buildAsync()
        waitFor("controller") { future.isDone }
        future.get().setMediaItem(MediaItemMapper.toMediaItem(song))

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val title = activity.findViewById<TextView>(R.id.mini_player_title)
        waitFor("the mini player's song") { title.text.toString() == "Night Drive" }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.mini_player).visibility)
        assertEquals("The Testers", activity.findViewById<TextView>(R.id.mini_player_artist).text.toString())

        activity.findViewById<View>(R.id.mini_player_play_pause).performClick()
        waitFor("the session to play") { service.get().librarySession!!.player.playWhenReady }

        future.get().release()
        service.destroy()
    }
}
