package unnamed

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.data.model.Song
import com.galtaria.mfbyy.data.service.http.MediaFileHttpServerService
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.cast.internal.zzar
import com.music.data.database.PixelPlayDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.CastReceiverDevice
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CastQueueHandoverTest {
    @Test
    fun queueGoesToTheReceiverAtTheServersAddressesAndItsStatusComesBackAsPlaying() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val songFile = File(context.cacheDir, "song.mp3").apply { writeBytes(ByteArray(4000) { it.toByte() }) }
        val db = Room.inMemoryDatabaseBuilder(context, PixelPlayDatabase::class.java).build()
        db.songDao().upsertSongs(listOf(SongEntity(42, "Song", "Artist", 1, null, "Album", 2, Uri.fromFile(songFile).toString(),
            null, 1000, null, songFile.path, songFile.parent!!, mimeType = "audio/mpeg")), emptyList())
        MediaFileHttpServerService.bindHost = "127.0.0.1"
        val service = Robolectric.buildService(MediaFileHttpServerService::class.java)
        service.get().injected = true
        MediaServiceBinder.bindSource(service.get(), SongRepository2(db.songDao()))
        service.create()
        val end = System.currentTimeMillis() + 10_000
        while (MediaFileHttpServerService.serverUrl() == null && System.currentTimeMillis() < end) Thread.sleep(20)
        val base = MediaFileHttpServerService.serverUrl()!!
        val song = Song(id = "42", title = "Song", artist = "Artist", contentUriString = Uri.fromFile(songFile).toString(),
            path = songFile.path, mimeType = "audio/mpeg", duration = 1000)
        val token = MediaFileHttpServerService.createRequest(listOf(song.id), base).authToken

        // The session's media client, wired to the stand-in receiver as a CastSession wires it to the device.
        val device = CastReceiverDevice()
        val client = RemoteMediaClient(zzar(null))
        client.zzs(device)
        device.zzi(client.namespace, client)
        var outcome: Pair<Boolean, String?>? = null
        CastController(client).loadQueue(listOf(song), 0, 0L, MediaStatus.REPEAT_MODE_REPEAT_OFF, base, token, true) { ok, detail ->
            outcome = ok to detail
        }
        while (outcome == null && System.currentTimeMillis() < end + 10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(true to null, outcome)
        assertEquals(listOf("$base/song/42?token=$token"), device.queueAddresses())
        assertEquals(206, device.lastFetchStatus())
        val state = CastStatusMapper.fromMediaStatus(client.mediaStatus!!, song)
        assertTrue(state.isPlaying)
        assertEquals("42", state.currentSong?.id)
        service.destroy()
        db.close()
    }
}
