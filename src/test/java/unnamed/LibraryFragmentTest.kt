package unnamed

import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.presentation.screens.LibraryFragment
import com.galtaria.mfbyy.presentation.screens.PlaybackSettingsActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LibraryFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()

    private fun song(id: Long, title: String, artist: String) = SongEntity(
        id = id, title = title, artistName = artist, artistId = id, albumName = "Album $id", albumId = id,
        contentUriString = "content://media/external/audio/media/$id", albumArtUriString = null, duration = 60_000L,
        genre = null, filePath = "/music/$title.mp3", parentDirectoryPath = "/music"
    )

    private fun rows(container: LinearLayout) = (0 until container.childCount).map { (container.getChildAt(it) as TextView).text.toString() }

    /** Runs the main looper until [done] holds; Room answers on its own threads. */
    private fun <T> await(done: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            done()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("never reached")
    }

    @Test
    fun theSongsTabListsTheLibrarysSongsFromItsViewModel() {
        val component = app.generatedComponent() as AppComponent
        runBlocking { component.database().songDao().upsertSongs(listOf(song(1, "Alpha Waves", "Nova"), song(2, "Bravo", "Kilo")), emptyList()) }
        // The library tab lives in MainActivity; any Hilt activity of the app hosts it the same way.
        val controller = Robolectric.buildActivity(PlaybackSettingsActivity::class.java)
        controller.get().setTheme(R.style.Theme_PixelPlay)
        val activity = controller.setup().get()
        val fragment = LibraryFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()
        val content = view.findViewById<LinearLayout>(R.id.content_container)

        val shown = await { rows(content).takeIf { it.size == 2 } }
        assertEquals(listOf("Alpha Waves — Nova", "Bravo — Kilo"), shown.sorted())
        assertEquals("2", view.findViewById<TextView>(R.id.item_count).text.toString())
        assertEquals(android.view.View.GONE, view.findViewById<android.view.View>(R.id.empty_state).visibility)
    }
}
