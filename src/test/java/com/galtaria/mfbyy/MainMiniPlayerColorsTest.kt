package com.galtaria.mfbyy

import android.content.ComponentName
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.graphics.toArgb
import androidx.media3.session.MediaController
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.SessionToken
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.data.model.Song
import com.galtaria.mfbyy.data.service.MusicService
import com.google.android.material.card.MaterialCardView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.MediaItemMapper
import java.io.File

/** The mini player takes the colours of the playing song's artwork. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainMiniPlayerColorsTest {
    private val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun miniPlayerTakesTheColoursOfTheSongsArtwork() {
        val art = File(app.cacheDir, "red.png")
        art.outputStream().use {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 30, 30)) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val file = File(app.cacheDir, "red.mp3").apply { writeBytes(ByteArray(16)) }
        val song = Song(id = "9", title = "Red Song", artist = "The Testers", contentUriString = Uri.fromFile(file).toString(),
            path = file.path, albumArtUriString = Uri.fromFile(art).toString(), duration = 200_000)
        val service = Robolectric.buildService(MusicService::class.java).create()
        val name = ComponentName(app, MusicService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.get().onBind(Intent(MediaLibraryService.SERVICE_INTERFACE)))
        val future = MediaController.Builder(app, SessionToken(app, name)).buildAsync()
        waitFor("controller") { future.isDone }
        future.get().setMediaItem(MediaItemMapper.toMediaItem(song))

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val card = activity.findViewById<MaterialCardView>(R.id.mini_player)
        val defaultColor = Color.parseColor("#56447F")
        waitFor("the artwork's colours") { card.cardBackgroundColor.defaultColor != defaultColor }
        // The card takes the scheme, of the pair made from the artwork, for the screen's night mode.
        val night = (activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        val pair = activity.playerViewModel.scheme.value!!
        val scheme = if (night) pair.dark else pair.light
        assertEquals(scheme.primaryContainer.toArgb(), card.cardBackgroundColor.defaultColor)
        val red = FloatArray(3).also { Color.colorToHSV(card.cardBackgroundColor.defaultColor, it) }[0]
        assertTrue("hue $red is not the artwork's red", red < 40f || red > 320f)

        future.get().release()
        service.destroy()
    }
}
