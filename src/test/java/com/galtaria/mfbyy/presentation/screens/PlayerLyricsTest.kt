package com.galtaria.mfbyy.presentation.screens

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.connectController
import com.galtaria.mfbyy.data.model.Song
import com.galtaria.mfbyy.waitFor
import com.galtaria.mfbyy.waitForSongLoaded
import com.galtaria.mfbyy.writeWav
import com.music.data.database.LyricsEntity
import dagger.hilt.internal.GeneratedComponentManager
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.ConnectionSpec
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowParcelFileDescriptor
import standin.LyricsServer
import unnamed.AppModule
import unnamed.MediaItemMapper

/**
 * Robolectric's ParcelFileDescriptor cannot detach or adopt a descriptor (libcore's raw fd calls are
 * missing on the JVM); here detachFd hands out the open file's descriptor number and adoptFd opens
 * that descriptor again, so the embedded-lyrics read through TagLib runs as on a device.
 */
@Implements(ParcelFileDescriptor::class)
class ShadowDetachableParcelFileDescriptor : ShadowParcelFileDescriptor() {
    @Implementation
    protected fun detachFd(): Int = getFd()

    companion object {
        @JvmStatic
        @Implementation
        protected fun adoptFd(fd: Int): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File("/proc/self/fd/$fd"), ParcelFileDescriptor.MODE_READ_ONLY)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDetachableParcelFileDescriptor::class])
class PlayerLyricsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Queues [song] through the library's own controller, opens the now-playing screen and waits for
     * its lyrics view to show [expected]; then, if given, seeks to [seek]'s position and waits for its line, or
     * runs [change]'s action and waits for its text.
     */
    private fun lyricsShownFor(song: Song, expected: String, seek: Pair<Long, String>? = null, change: Pair<() -> Unit, String>? = null) {
        val serviceController = bindMusicService()
        val controller = connectController()
        controller.setMediaItem(MediaItemMapper.toMediaItem(song))
        controller.prepare()

        try {
            val activity = Robolectric.buildActivity(PlayerActivity::class.java).setup().get()
            val lyrics = activity.findViewById<TextView>(R.id.lyrics_text)
            waitFor("the lyrics line \"$expected\" (shown: \"${lyrics.text}\")") { lyrics.text.toString() == expected }
            if (seek != null) {
                waitForSongLoaded(controller)
                controller.seekTo(seek.first)
                waitFor("the line at ${seek.first} ms (shown: \"${lyrics.text}\")") { lyrics.text.toString() == seek.second }
            }
            if (change != null) {
                change.first()
                waitFor("the lyrics \"${change.second}\" (shown: \"${lyrics.text}\")") { lyrics.text.toString() == change.second }
            }
        } finally {
            controller.release()
            serviceController.destroy()
        }
    }

    @Test
    fun playerShowsTheSyncedLineFromTheSongsSidecarLrc() {
        val dir = File(context.filesDir, "music").apply { mkdirs() }
        val file = writeWav(File(dir, "Blue Hour.wav"), 2_000, 440.0)
        File(dir, "Blue Hour.lrc").writeText("[ti:Blue Hour]\n[00:00.00]Under the blue hour\n[00:01.20]We keep on waiting\n")
        val song = Song(id = "1", title = "Blue Hour", artist = "The Testers", contentUriString = Uri.fromFile(file).toString(), path = file.path, duration = 2_000)

        // The line follows the position: the second line once playback is past 0:01.20.
        lyricsShownFor(song, "Under the blue hour", 1_500L to "We keep on waiting")
    }

    @Test
    fun playerShowsLyricsFromTheOnlineSourceWhenTheSongHasNone() {
        LyricsServer(0).use { server ->
            server.add("Other Song", "The Testers", 180.0, "Not this one", null)
            server.add("Night Train", "The Testers", 200.0, "Night train rolling\nThrough the town", null)
            val component = (context as GeneratedComponentManager<*>).generatedComponent() as AppComponent
            component.lyricsBaseUrl = server.url()
            // The app's client speaks TLS only; the stand-in is plain HTTP on this device.
            component.okHttpClient = AppModule.INSTANCE.provideOkHttpClient().newBuilder().connectionSpecs(listOf(ConnectionSpec.CLEARTEXT)).build()
            val file = writeWav(File(context.filesDir, "night.wav"), 2_000, 440.0)
            val song = Song(id = "2", title = "Night Train", artist = "The Testers", contentUriString = Uri.fromFile(file).toString(), path = file.path, duration = 200_000)

            lyricsShownFor(song, "Night train rolling\nThrough the town")
        }
    }

    @Test
    fun playerShowsTheLyricsEmbeddedInTheSongsTags() {
        val file = writeWav(File(context.filesDir, "tagged.wav"), 2_000, 440.0)
        AudioFileIO.read(file).apply { tagOrCreateAndSetDefault.setField(FieldKey.LYRICS, "[00:00.00]Written in the tags") }.commit()
        val song = Song(id = "3", title = "Tagged", artist = "The Testers", contentUriString = Uri.fromFile(file).toString(), path = file.path, duration = 2_000)

        lyricsShownFor(song, "Written in the tags")
    }

    @Test
    fun playerShowsTheSongsKeptLyricsAgainWhenNewOnesAreKeptWhileItPlays() {
        val dao = ((context as GeneratedComponentManager<*>).generatedComponent() as AppComponent).lyricsRepository().lyricsDao
        val file = writeWav(File(context.filesDir, "kept.wav"), 2_000, 440.0)
        val song = Song(id = "4", title = "Kept", artist = "The Testers", contentUriString = Uri.fromFile(file).toString(), path = file.path, duration = 2_000)
        runBlocking { dao.insert(LyricsEntity(4, "[00:00.00]The old words", true, "lrclib")) }

        // A rescan's lyrics stage or a restore keeps new lyrics for the playing song: the open player shows them.
        lyricsShownFor(song, "The old words", change = { runBlocking { dao.insert(LyricsEntity(4, "[00:00.00]The new words", true, "lrc")) } } to "The new words")
    }
}
