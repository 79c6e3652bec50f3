package com.galtaria.mfbyy.presentation.screens

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.ImageButton
import androidx.media3.session.MediaController
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.SessionToken
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.model.Song
import com.galtaria.mfbyy.data.service.MusicService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.MediaItemMapper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PlayerFavoriteButtonTest {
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
    fun favoriteButtonFillsWhenTheSongIsMadeAFavouriteAndEmptiesAgain() {
        val file = File(context.cacheDir, "song.mp3").apply { writeBytes(ByteArray(16)) }
        val song = Song(id = "1", title = "Blue Hour", artist = "The Testers", contentUriString = Uri.fromFile(file).toString(), path = file.path, duration = 200_000)
        val serviceController = Robolectric.buildService(MusicService::class.java).create()
        val name = ComponentName(context, MusicService::class.java)
        shadowOf(context as android.app.Application).setComponentNameAndServiceForBindService(
            name, serviceController.get().onBind(Intent(MediaLibraryService.SERVICE_INTERFACE))
        )
        val future = MediaController.Builder(context, SessionToken(context, name)).buildAsync()
        waitFor("controller") { future.isDone }
        future.get().setMediaItem(MediaItemMapper.toMediaItem(song))

        val activity = Robolectric.buildActivity(PlayerActivity::class.java).setup().get()
        // The button the screen wires to the favourite toggle.
        val button = activity.findViewById<ImageButton>(R.id.play_pause_button)
        fun icon() = shadowOf(button.drawable).createdFromResId
        waitFor("the song on screen") { activity.binding.titleText.text.toString() == "Blue Hour" }

        button.performClick()
        waitFor("the filled heart") { icon() == R.drawable.round_favorite_24 }
        button.performClick()
        waitFor("the empty heart") { icon() == R.drawable.rounded_favorite_24 }

        future.get().release()
        serviceController.destroy()
    }
}
