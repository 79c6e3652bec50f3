/*
 * Checks that a FLAC song is transcoded to AAC when served over HTTP, and that the result is
 * cached for later requests. Robolectric's MediaExtractor, MediaCodecList and MediaCodec shadows
 * stand up a device whose FLAC decoder and AAC encoder copy their input to output unchanged. So
 * the bytes the server sends, once stripped of their ADTS headers, must equal the track's raw
 * sample bytes. A counter in the decoder shows that the second request decodes nothing and returns
 * the same body.
 */
package com.galtaria.mfbyy.data.service.http

import android.content.Context
import android.media.MediaFormat
import android.net.Uri
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.music.data.database.PixelPlayDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import unnamed.MediaServiceBinder
import unnamed.SongEntity
import unnamed.SongRepository2
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class MediaFileHttpServerTranscodeTest {
    private fun get(url: String): HttpURLConnection =
        (URL(url).openConnection() as HttpURLConnection).apply { connectTimeout = 5000; readTimeout = 10000 }

    /**
     * Describes one codec to MediaCodecList; the encoder flag is set on both the info and its
     * capabilities, and the capabilities' format carries only the MIME type.
     */
    private fun codecInfo(name: String, mime: String, encoder: Boolean) = MediaCodecInfoBuilder.newBuilder()
        .setName(name).setIsEncoder(encoder)
        .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, mime) }).setIsEncoder(encoder).build())
        .build()

    @Test
    fun flacSongIsServedAsAacAndTheSecondRequestComesFromTheCache() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The file's 16 bytes are never parsed; the extractor shadow returns the track registered
        // for this file's data source.
        val songFile = File(context.cacheDir, "song.flac").apply { writeBytes(ByteArray(16)) }
        val db = Room.inMemoryDatabaseBuilder(context, PixelPlayDatabase::class.java).build()
        db.songDao().upsertSongs(listOf(SongEntity(7, "Song", "Artist", 1, null, "Album", 2, Uri.fromFile(songFile).toString(),
            null, 1000, null, songFile.path, songFile.parent!!, mimeType = "audio/flac")), emptyList())

        // The device: a FLAC track in the file, a FLAC decoder and an AAC encoder that pass their bytes on.
        val pcm = ByteArray(3000) { (it % 97).toByte() }
        // Keyed by the same Uri the song entity stores, so the server's extractor finds this
        // track; its 3000 sample bytes are what the decoder is fed.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(context, Uri.fromFile(songFile), null),
            MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_FLAC, 44100, 2), pcm)
        ShadowMediaCodecList.addCodec(codecInfo("flac.decoder", MediaFormat.MIMETYPE_AUDIO_FLAC, false))
        ShadowMediaCodecList.addCodec(codecInfo("aac.encoder", MediaFormat.MIMETYPE_AUDIO_AAC, true))
        // Sums every input byte the decoder receives: 3000, equal to pcm.size, after the first
        // request, and still 3000 after the second if the cache was used.
        val decoded = AtomicInteger()
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_FLAC, ShadowMediaCodec.CodecConfig(4096, 4096) { input, output ->
            decoded.addAndGet(input.remaining()); output.put(input)
        })
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, ShadowMediaCodec.CodecConfig(4096, 4096) { input, output ->
            output.put(input)
        })

        // Set before the service is created so the server listens on loopback.
        MediaFileHttpServerService.bindHost = "127.0.0.1"
        val controller = Robolectric.buildService(MediaFileHttpServerService::class.java)
        val service = controller.get()
        // The service is marked injected and handed a repository over the test database before
        // create() runs, so it starts with this song source in place.
        service.injected = true
        MediaServiceBinder.bindSource(service, SongRepository2(db.songDao()))
        controller.create()
        // The server URL appears only once the server is up; polling every 20 ms for up to 60
        // seconds waits for it, and the following !! fails the test if it never appears.
        val end = System.currentTimeMillis() + 60_000
        while (MediaFileHttpServerService.serverUrl() == null && System.currentTimeMillis() < end) Thread.sleep(20)
        val base = MediaFileHttpServerService.serverUrl()!!
        val token = MediaFileHttpServerService.createRequest(listOf("7"), base).authToken

        val first = get("$base/song/7?token=$token")
        assertEquals(200, first.responseCode)
        assertEquals("audio/aac", first.contentType)
        val body = first.inputStream.readBytes()
        // ADTS frames (sync word 0xFFF, frame length in the header) carrying every encoded byte.
        val payload = java.io.ByteArrayOutputStream()
        // Walks the body frame by frame. Each frame must start with 0xFF 0xF1, and its 13-bit
        // length is gathered from header bytes 3 to 5; the 7 header bytes are skipped and the rest
        // is payload. Example: byte 3's low two bits 1 give 2048, byte 4 = 0 gives 0, and byte 5's
        // top three bits 7 give 7, so the frame is 2055 bytes with 2048 of payload.
        var at = 0
        while (at < body.size) {
            assertEquals(0xFF.toByte(), body[at])
            assertEquals(0xF1.toByte(), body[at + 1])
            val length = ((body[at + 3].toInt() and 3) shl 11) or ((body[at + 4].toInt() and 0xFF) shl 3) or ((body[at + 5].toInt() and 0xFF) shr 5)
            payload.write(body, at + 7, length - 7)
            at += length
        }
        assertArrayEquals(pcm, payload.toByteArray())
        val decodedOnce = decoded.get()
        assertEquals(pcm.size, decodedOnce)
        // The transcoded stream is stored under cacheDir/cast_transcode, named by song id.
        assertTrue(File(context.cacheDir, "cast_transcode/7.aac").isFile)

        val second = get("$base/song/7?token=$token")
        assertEquals(200, second.responseCode)
        // Same bytes and no new decoder input: the second response comes from that cached file.
        assertArrayEquals(body, second.inputStream.readBytes())
        assertEquals(decodedOnce, decoded.get())
        controller.destroy()
        db.close()
    }
}
