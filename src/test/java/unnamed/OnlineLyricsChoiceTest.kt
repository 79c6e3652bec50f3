/*
 * Points the app's lyrics repository at a local LyricsServer that returns three results for the
 * same title and artist: 240 s, 200 s plain and 200 s synced. The song lasts 201 s, so the 200 s
 * results are nearest (1 s off against 39 s). Of those two, the one with synced text is chosen.
 */
package unnamed

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.data.model.Song
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.runBlocking
import okhttp3.ConnectionSpec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.LyricsServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OnlineLyricsChoiceTest {
    @Test
    fun theResultNearestTheSongsLengthIsTakenSyncedFirstAmongEquals() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Port 0 lets the system pick a free port; use closes the server when the block ends.
        LyricsServer(0).use { server ->
            server.add("Night Train", "The Testers", 240.0, "The long version", null)
            server.add("Night Train", "The Testers", 200.0, "The plain version", null)
            server.add("Night Train", "The Testers", 200.0, "The synced version", "[00:00.00]The synced version")
            val component = (context as GeneratedComponentManager<*>).generatedComponent() as AppComponent
            // Both component fields are replaced before the repository is asked for lyrics, so the
            // lookup uses the local URL and a client that allows plain HTTP.
            component.lyricsBaseUrl = server.url()
            // The app's client speaks TLS only; the stand-in is plain HTTP on this device.
            component.okHttpClient = AppModule.INSTANCE.provideOkHttpClient().newBuilder().connectionSpecs(listOf(ConnectionSpec.CLEARTEXT)).build()
            // No tags and no sidecar file: the lyrics come from the online search.
            val path = File(context.filesDir, "night.wav").path
            val song = Song(id = "2", title = "Night Train", artist = "The Testers", contentUriString = "", path = path, duration = 201_000)

            val lyrics = runBlocking { component.lyricsRepository().getLyrics(song) }

            // Only the synced result has timed lines, so getting this single line proves it was
            // the one taken.
            assertEquals(listOf("The synced version"), lyrics?.synced?.map { it.line })
        }
    }
}
