package com.galtaria.mfbyy

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.graphics.toArgb
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.data.model.Song
import com.google.android.material.card.MaterialCardView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import unnamed.MediaItemMapper
import java.io.File

/** The mini player takes the colours of the playing song's artwork. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainMiniPlayerColorsTest {
    private val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()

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
        val service = bindMusicService()
        val controller = connectController()
        controller.setMediaItem(MediaItemMapper.toMediaItem(song))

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

        controller.release()
        service.destroy()
    }
}
