/*
 * Runs the media HTTP server against an in-memory Room database holding one song, and checks its
 * endpoints end to end over real sockets. One cast request for song 42 yields a token that every
 * request carries. With that token the test exercises the health check, a byte-range GET, and HEAD
 * on both the song and its art. It then checks two refusals: a wrong token gets 401 and a song
 * outside the request gets 403.
 */
package com.galtaria.mfbyy.data.service.http

import android.content.Context
import android.net.Uri
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.startMediaServer
import com.music.data.database.PixelPlayDatabase
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.SongEntity

@RunWith(RobolectricTestRunner::class)
class MediaFileHttpServerServiceTest {
    /**
     * Only builds the request; it is sent when a caller first reads responseCode, a header or the
     * body. The five-second timeouts make a hung server fail the test instead of blocking it.
     */
    private fun request(url: String, method: String = "GET", range: String? = null): HttpURLConnection =
        (URL(url).openConnection() as HttpURLConnection).apply {
            requestMethod = method
            range?.let { setRequestProperty("Range", it) }
            connectTimeout = 5000
            readTimeout = 5000
        }

    @Test
    fun serverAnswersHealthStreamsARangeOfALibrarySongServesItsArtAndRefusesAWrongToken() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Byte i holds i mod 251, so the content depends on position and a slice served from the
        // wrong offset would not match.
        val audio = ByteArray(10_000) { (it % 251).toByte() }
        val songFile = File(context.cacheDir, "song.mp3").apply { writeBytes(audio) }
        val artFile = File(context.cacheDir, "cover.png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        val db = Room.inMemoryDatabaseBuilder(context, PixelPlayDatabase::class.java).build()
        db.songDao().upsertSongs(listOf(SongEntity(42, "Song", "Artist", 1, null, "Album", 2, Uri.fromFile(songFile).toString(),
            Uri.fromFile(artFile).toString(), 1000, null, songFile.path, songFile.parent!!, mimeType = "audio/mpeg")), emptyList())

        val controller = startMediaServer(db)
        val base = MediaFileHttpServerService.serverUrl()!!
        val token = MediaFileHttpServerService.createRequest(listOf("42"), base).authToken

        val health = request("$base/health?token=$token")
        assertEquals(200, health.responseCode)
        assertEquals("ok", health.inputStream.bufferedReader().readText())

        // bytes=100-199 is inclusive at both ends, so 100 bytes, compared with copyOfRange(100,
        // 200), whose end is exclusive; the 10000 in Content-Range is the whole file's length.
        val ranged = request("$base/song/42?token=$token", range = "bytes=100-199")
        assertEquals(206, ranged.responseCode)
        assertEquals("bytes 100-199/10000", ranged.getHeaderField("Content-Range"))
        assertArrayEquals(audio.copyOfRange(100, 200), ranged.inputStream.readBytes())

        // HEAD on the song reports the full length and range support, with no body.
        val head = request("$base/song/42?token=$token", method = "HEAD")
        assertEquals(200, head.responseCode)
        assertEquals("10000", head.getHeaderField("Content-Length"))
        assertEquals("bytes", head.getHeaderField("Accept-Ranges"))
        assertEquals("audio/mpeg", head.contentType)

        val art = request("$base/art/42?token=$token")
        assertEquals(200, art.responseCode)
        assertEquals("image/png", art.contentType)
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), art.inputStream.readBytes())
        val artHead = request("$base/art/42?token=$token", method = "HEAD")
        assertEquals(200, artHead.responseCode)
        assertEquals("image/png", artHead.contentType)
        assertEquals("4", artHead.getHeaderField("Content-Length"))
        assertEquals(200, request("$base/health?token=$token", method = "HEAD").responseCode)

        // Even a ranged request is refused with 401 when the token does not match.
        assertEquals(401, request("$base/song/42?token=wrong", range = "bytes=0-9").responseCode)
        // A song the cast request did not open is refused.
        assertEquals(403, request("$base/song/7?token=$token").responseCode)
        // Destroyed before db.close(), so the server is stopped while the database it was given is
        // still open.
        controller.destroy()
        db.close()
    }
}
