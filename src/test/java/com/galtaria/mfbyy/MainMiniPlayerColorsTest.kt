/*
 * Checks that the mini player card on MainActivity is coloured from the current song's album art.
 * Each test writes a solid red PNG, sets a song carrying it as the current item through a
 * controller while the music service is bound, opens the screen and waits for the colours. The
 * second test first picks a palette style on the appearance page and compares against that page's
 * own previews; the style stays in the app's settings, so it is removed at the end.
 */
package com.galtaria.mfbyy

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.graphics.toArgb
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.data.model.Song
import com.google.android.material.card.MaterialCardView
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.galtaria.mfbyy.presentation.screens.AppearanceSettingsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import unnamed.AppDataStore
import unnamed.MediaItemMapper
import unnamed.PaletteStyle
import java.io.File

/** The mini player takes the colours of the playing song's artwork. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainMiniPlayerColorsTest {
    private val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()

    /**
     * Rewrites the same red.png in the cache on each call: 64 by 64 pixels of one colour whose hue
     * is 0.
     */
    private fun redArtwork() = File(app.cacheDir, "red.png").apply {
        outputStream().use {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 30, 30)) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    @Test
    fun miniPlayerTakesTheColoursOfTheSongsArtwork() {
        val art = redArtwork()
        // Sixteen zero bytes, giving the song a real file path and URI.
        val file = File(app.cacheDir, "red.mp3").apply { writeBytes(ByteArray(16)) }
        val song = Song(id = "9", title = "Red Song", artist = "The Testers", contentUriString = Uri.fromFile(file).toString(),
            path = file.path, albumArtUriString = Uri.fromFile(art).toString(), duration = 200_000)
        val service = bindMusicService()
        val controller = connectController()
        // The item is set before the screen is built, so the screen finds a current song from its
        // start.
        controller.setMediaItem(MediaItemMapper.toMediaItem(song))

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val card = activity.findViewById<MaterialCardView>(R.id.mini_player)
        // The wait below ends once the card's colour is anything other than this value.
        val defaultColor = Color.parseColor("#56447F")
        waitFor("the artwork's colours") { card.cardBackgroundColor.defaultColor != defaultColor }
        // The card takes the scheme, of the pair made from the artwork, for the screen's night mode.
        val night = (activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        val pair = activity.playerViewModel.scheme.value!!
        val scheme = if (night) pair.dark else pair.light
        assertEquals(scheme.primaryContainer.toArgb(), card.cardBackgroundColor.defaultColor)
        // Index 0 of the HSV triple is the hue in degrees.
        val red = FloatArray(3).also { Color.colorToHSV(card.cardBackgroundColor.defaultColor, it) }[0]
        // Red wraps around 0, so both ends count: a hue of 10 or 350 passes, 180 fails.
        assertTrue("hue $red is not the artwork's red", red < 40f || red > 320f)

        controller.release()
        service.destroy()
    }

    @Test
    fun miniPlayerTakesThePaletteStyleChosenOnTheAppearancePage() {
        val art = redArtwork()
        val artUri = Uri.fromFile(art).toString()
        val service = bindMusicService()
        val settings = Robolectric.buildActivity(AppearanceSettingsActivity::class.java).setup()
        val appearance = settings.get().viewModel
        appearance.setPaletteStyle(PaletteStyle.FRUIT_SALAD, 0)
        waitFor("the palette style kept") { appearance.uiState.value.paletteStyle == PaletteStyle.FRUIT_SALAD }
        // The page's own previews of the artwork in the chosen and the default style.
        val previews = CoroutineScope(Dispatchers.IO).async {
            // The !! fails the test if either style yields no scheme for this artwork.
            listOf(PaletteStyle.FRUIT_SALAD, PaletteStyle.defaultStyle()).map { appearance.generatePaletteScheme(artUri, it, 0)!! }
        }
        waitFor("the previews") { previews.isCompleted }
        val (chosen, standard) = runBlocking { previews.await() }
        // The settings page is taken down before the main screen opens.
        settings.pause().stop().destroy()

        val file = File(app.cacheDir, "red.mp3").apply { writeBytes(ByteArray(16)) }
        val song = Song(id = "9", title = "Red Song", artist = "The Testers", contentUriString = Uri.fromFile(file).toString(),
            path = file.path, albumArtUriString = artUri, duration = 200_000)
        val controller = connectController()
        controller.setMediaItem(MediaItemMapper.toMediaItem(song))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the artwork's colours") { activity.playerViewModel.scheme.value != null }

        // The two styles must differ on this artwork, or the next check could pass with the
        // default style.
        assertNotEquals(standard.light.primaryContainer, chosen.light.primaryContainer)
        assertEquals(chosen.light.primaryContainer, activity.playerViewModel.scheme.value!!.light.primaryContainer)
        controller.release()
        service.destroy()
        // The app's settings outlive the test: the other tests colour with the default style.
        writeSettings { AppDataStore.getDataStore(app).edit { it.remove(stringPreferencesKey("album_art_palette_style")) } }
    }
}
