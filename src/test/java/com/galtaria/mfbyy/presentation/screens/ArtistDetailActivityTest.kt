/*
 * Inserts audio rows into the MediaStore content provider and opens the artist page for artist id
 * 7. The first test points the app component's metadata URL and HTTP client at a DeezerServer that
 * holds pictures for two artists, then checks that the page shows the picture whose artist name
 * matches and stores its address on the artist row. The second test checks that only the music
 * entry is listed, and that Play queues it on the bound service's session player and starts
 * playback.
 */
package com.galtaria.mfbyy.presentation.screens

import android.content.ContentValues
import android.graphics.drawable.BitmapDrawable
import android.provider.MediaStore.Audio.Media
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.waitFor
import kotlinx.coroutines.runBlocking
import okhttp3.ConnectionSpec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.DeezerServer
import unnamed.AppModule
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class ArtistDetailActivityTest {
    /**
     * Encodes a blank RGB image of the given size as PNG bytes using the JDK's ImageIO; each
     * picture gets a different size so the shown one can be told apart by its width.
     */
    private fun png(width: Int, height: Int): ByteArray =
        ByteArrayOutputStream().also { ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()

    @Test
    fun theArtistsPictureComesFromTheOnlineServiceAndIsKept() {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        // The row carries artist id 7 and the name Road Band: the page is opened by the id, and
        // the name is what the picture is matched on.
        app.contentResolver.insert(Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(Media.DISPLAY_NAME, "Morning.mp3")
            put(Media.TITLE, "Morning")
            put(Media.ARTIST, "Road Band")
            put(Media.ARTIST_ID, 7L)
            put(Media.ALBUM, "Road Album")
            put(Media.ALBUM_ID, 3L)
            put(Media.IS_MUSIC, 1)
        })
        DeezerServer(0).use { server ->
            server.add("Other Band", png(4, 4))
            // add returns the picture's address, which is later compared with the imageUrl stored
            // on the artist row.
            val picture = server.add("Road Band", png(3, 2))
            val component = app.generatedComponent() as AppComponent
            component.metadataBaseUrl = server.url()
            // The app's client speaks TLS only; the stand-in is plain HTTP on this device.
            component.okHttpClient = AppModule.INSTANCE.provideOkHttpClient().newBuilder().connectionSpecs(listOf(ConnectionSpec.CLEARTEXT)).build()

            val serviceController = bindMusicService()
            val activity = Robolectric.buildActivity(ArtistDetailActivity::class.java, ArtistDetailActivity.createIntent(app, 7L)).setup().get()
            val image = activity.findViewById<ImageView>(R.id.artist_image)
            waitFor("the artist's picture") { image.drawable != null }

            // The Road Band picture is shown, and its address is kept in the artist's row.
            assertEquals(3, (image.drawable as BitmapDrawable).bitmap.width)
            // The address is read back from the artist row in the database, not from the page.
            assertEquals(picture, runBlocking { component.database().musicDao().getArtist(7L) }?.imageUrl)
            serviceController.destroy()
        }
    }

    @Test
    fun playQueuesTheArtistsSongsOnTheMusicService() {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        app.contentResolver.insert(Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(Media.DISPLAY_NAME, "Evening.mp3")
            put(Media.TITLE, "Evening")
            put(Media.ARTIST, "Road Band")
            put(Media.ARTIST_ID, 7L)
            put(Media.IS_MUSIC, 1)
        })
        // A ringtone by the artist is not music: the library's scan leaves it out, and so does the page.
        app.contentResolver.insert(Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(Media.DISPLAY_NAME, "Ring.ogg")
            put(Media.TITLE, "Ring")
            put(Media.ARTIST_ID, 7L)
            put(Media.IS_MUSIC, 0)
            put(Media.IS_RINGTONE, 1)
        })
        val serviceController = bindMusicService()
        try {
            val activity = Robolectric.buildActivity(ArtistDetailActivity::class.java, ArtistDetailActivity.createIntent(app, 7L)).setup().get()
            val list = activity.findViewById<RecyclerView>(R.id.song_list)
            waitFor("the artist's song") { list.adapter!!.itemCount > 0 }
            // The wait only needs at least one row; asserting exactly one shows that the ringtone
            // is not listed.
            assertEquals(1, list.adapter!!.itemCount)
            activity.findViewById<Button>(R.id.play_button).performClick()

            val player = serviceController.get().librarySession!!.player
            // The queue must hold the single song, and playWhenReady shows that playback was
            // started.
            waitFor("the artist's queue") { player.mediaItemCount == 1 && player.playWhenReady }
            assertEquals("Evening", player.currentMediaItem?.mediaMetadata?.title)
        } finally {
            serviceController.destroy()
        }
    }
}
