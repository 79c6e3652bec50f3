/*
 * Seeds two four-minute songs at 320 kbps: an MP3 at 44.1 kHz and a FLAC at 96 kHz. It then opens
 * the device capabilities screen and reads its single text view as the view fills in. A bound
 * music service and a connected controller holding one generated tone give the now-playing bar a
 * title to show. Each expected part is awaited with idleUntil. The report button is then clicked,
 * and the test waits for the JSON marker before checking the hi-res line.
 */
package com.galtaria.mfbyy.presentation.screens

import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.connectController
import com.galtaria.mfbyy.idleUntil
import com.galtaria.mfbyy.toneSongs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.MediaItemMapper
import unnamed.SongEntity

@RunWith(RobolectricTestRunner::class)
class DeviceCapabilitiesActivityTest {
    /**
     * The file path has no real file behind it, so sizes must come from bitrate and duration.
     */
    private fun song(id: Long, title: String, mime: String, sampleRate: Int) = SongEntity(
        id = id, title = title, artistName = "Ann", artistId = 1L, albumName = "Album", albumId = 1L,
        contentUriString = "content://media/external/audio/media/$id", albumArtUriString = null, duration = 240_000L,
        genre = null, filePath = "/music/$title", parentDirectoryPath = "/music", mimeType = mime, bitrate = 320_000,
        sampleRate = sampleRate
    )

    @Test
    fun theScreenSummarisesTheLibraryGeneratesTheReportAndShowsThePlayingSong() {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        val db = (app.generatedComponent() as AppComponent).database()
        runBlocking {
            db.songDao().upsertSongs(listOf(song(1, "a.mp3", "audio/mpeg", 44_100), song(2, "b.flac", "audio/flac", 96_000)), emptyList())
        }
        bindMusicService()
        val controller = connectController()
        // The single tone song is mapped to a MediaItem and given to the player, so the bar has an
        // item to show.
        controller.setMediaItem(MediaItemMapper.toMediaItem(toneSongs(1, 20_000, "caps").single()))
        val activity = Robolectric.buildActivity(DeviceCapabilitiesActivity::class.java).setup().get()
        val text = activity.findViewById<TextView>(R.id.device_capabilities_text)
        // awaitText polls until the text contains the part, and names that part in the failure
        // message.
        fun awaitText(part: String) = idleUntil("the text to contain: $part") { text.text.contains(part) }

        awaitText("Songs: 2 (0 excluded)")
        // Only the 96 kHz song counts as hi-res.
        assertTrue(text.text.contains("Hi-res: 1"))
        assertTrue(text.text.contains("Highest sample rate: 96000 Hz"))
        // A bitrate of 320,000 bit/s is shown as 320 kbps.
        assertTrue(text.text.contains("Highest bitrate: 320 kbps"))
        // No file to measure: each song's size is estimated from its bitrate and length.
        assertTrue(text.text.contains("Size: 19200000 bytes over 2 songs, 0 unknown"))

        activity.findViewById<Button>(R.id.device_capabilities_report).performClick()
        awaitText("--- JSON ---")
        // The FLAC counts as lossless, and neither song reaches ultra hi-res.
        assertTrue(text.text.contains("Hi-res: 1, ultra hi-res: 0, lossless: 1"))

        // The now-playing bar below shows the song the player holds.
        idleUntil("the bar's song") { activity.findViewById<TextView>(R.id.settings_mini_title).text.toString() == "Tone 1" }
        controller.release()
    }
}
