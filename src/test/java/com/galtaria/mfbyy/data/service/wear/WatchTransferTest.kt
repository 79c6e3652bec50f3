/*
 * Checks, under Robolectric, that a watch's request to save song 42 makes the phone send the song
 * to it. The test swaps the app component's wear clients for a WatchDevice's. It writes a seeded
 * 300,000-byte audio file and a solid reddish PNG cover, stores a song row pointing at both, and
 * hands WearCommandReceiver a transfer-request message. It then waits for a progress report whose
 * status is no longer "transferring". Finally it checks the reports, the started foreground
 * service, the transfer manager's entry, the metadata message and the bytes on the artwork and
 * audio channels, whose expected headers come from frame.
 */
package com.galtaria.mfbyy.data.service.wear

import android.graphics.Bitmap
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.idleUntil
import com.google.android.gms.wearable.MessageEvent
import java.io.File
import java.nio.ByteBuffer
import kotlin.random.Random
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.WatchDevice
import unnamed.SongEntity
import unnamed.TransferMetadata
import unnamed.WearTransferProgress
import unnamed.WearTransferRequest

@RunWith(RobolectricTestRunner::class)
class WatchTransferTest {
    /**
     * Decodes the messages the watch received; unknown keys are ignored, so extra fields the
     * sender adds do not fail the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Builds an expected channel header: each part is written as a 4-byte big-endian length
     * followed by its bytes, so frame("r1", "42") is 00 00 00 02 'r' '1' 00 00 00 02 '4' '2', 12
     * bytes in all.
     */
    private fun frame(vararg parts: String): ByteArray = parts.fold(ByteArray(0)) { acc, part ->
        val bytes = part.toByteArray()
        acc + ByteBuffer.allocate(4).putInt(bytes.size).array() + bytes
    }

    @Test
    fun aSongTheWatchAsksForReachesItWithItsMetadataArtworkAndProgress() {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        val component = app.generatedComponent() as AppComponent
        val watch = WatchDevice(app)
        // The watch's clients are set before the receiver is built below, so the messages and
        // channels read afterwards are the ones the watch recorded.
        component.wearMessageClient = lazyOf(watch.messageClient)
        component.wearChannelClient = lazyOf(watch.channelClient)

        // Seed 7 gives the same bytes on every run, and the 300,000 size is the value fileSize and
        // bytesTransferred are checked against.
        val audio = File(app.filesDir, "blue.mp3").apply { writeBytes(Random(7).nextBytes(300_000)) }
        val cover = File(app.filesDir, "cover.png")
        cover.outputStream().use { out ->
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 40, 40)) }
                .compress(Bitmap.CompressFormat.PNG, 100, out)
        }
        runBlocking {
            component.database().songDao().upsertSongs(listOf(SongEntity(
                id = 42L, title = "Blue", artistName = "Ann", artistId = 1L, albumName = "Sky", albumId = 5L,
                contentUriString = "content://media/external/audio/media/42", albumArtUriString = cover.path,
                duration = 180_000L, genre = null, filePath = audio.path, parentDirectoryPath = audio.parent!!,
                mimeType = "audio/mpeg"
            )), emptyList())
        }

        // The watch asks for the song to be saved to its library.
        val request = Json.encodeToString(WearTransferRequest.serializer(), WearTransferRequest("r1", "42"))
        val receiver = Robolectric.buildService(WearCommandReceiver::class.java).create().get()
        receiver.onMessageReceived(object : MessageEvent {
            override fun getRequestId() = 1
            override fun getPath() = WearCommandReceiver.PATH_TRANSFER_REQUEST
            override fun getData() = request.toByteArray()
            override fun getSourceNodeId() = WatchDevice.NODE_ID
        })

        fun progress() = watch.messages("/transfer_progress")
            .map { json.decodeFromString(WearTransferProgress.serializer(), String(it.data)) }
        // Waits for any report whose status has left "transferring"; the checks below then require
        // the last report to be "completed".
        idleUntil("the transfer's end") { progress().any { it.status != "transferring" } }
        val reports = progress()
        assertEquals("completed", reports.last().status)
        assertEquals(300_000L, reports.last().bytesTransferred)
        val partial = reports.dropLast(1).map { it.bytesTransferred }
        // The reports before the last must number at least four and be in non-decreasing order.
        assertTrue("progress shown on the way: $partial", partial.size >= 4 && partial == partial.sorted())

        // The foreground service that shows the progress was started.
        assertEquals(WatchTransferForegroundService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals("completed", component.transferManager().transfersFlow.value["r1"]!!.status)

        // The metadata came first, with the song's tags, size and its artwork's colour.
        val metadata = json.decodeFromString(TransferMetadata.serializer(), String(watch.messages("/transfer_metadata").single().data))
        assertEquals(listOf("42", "Blue", "Ann", "Sky"), listOf(metadata.songId, metadata.title, metadata.artist, metadata.album))
        assertEquals(300_000L, metadata.fileSize)
        val seed = metadata.paletteSeedArgb!!
        // The cover is filled with rgb(200, 40, 40), so the palette seed is only required to be
        // red-dominant, not an exact colour.
        assertTrue("reddish seed ${Integer.toHexString(seed)}", Color.red(seed) > Color.green(seed) && Color.red(seed) > Color.blue(seed))

        // The artwork went as a JPEG after the request and song ids; the audio whole after the request id.
        val artwork = watch.channels("/transfer_artwork").single().bytes()
        val header = frame("r1", "42")
        assertArrayEquals(header, artwork.copyOf(header.size))
        // 0xFF 0xD8 opens every JPEG, so the artwork bytes sent are not the PNG file as stored.
        assertEquals(0xFF.toByte(), artwork[header.size])
        assertEquals(0xD8.toByte(), artwork[header.size + 1])
        // The audio channel carries only the request id's frame before the whole file, unlike the
        // artwork's two-part header.
        assertArrayEquals(frame("r1") + audio.readBytes(), watch.channels("/transfer_audio").single().bytes())
    }
}
