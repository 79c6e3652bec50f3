/*
 * Tests the search screen against the app's own database. The first test hosts SearchFragment in a
 * bare AppCompatActivity and types a query. It checks the results per content type, the genre
 * link, the Playlists filter chip, and the history, which is saved on the search action and then
 * cleared. The second test runs inside MainActivity with the music service bound. It checks that
 * tapping a found song plays the found songs and that album, artist and playlist rows open their
 * detail pages. Results arrive only after the debounce and Room's queries, so each check waits
 * through await.
 */
package unnamed

import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.ViewModelProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.MainActivity
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.awaitValue
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.data.model.ContentType2
import com.galtaria.mfbyy.presentation.screens.AlbumDetailActivity
import com.galtaria.mfbyy.presentation.screens.ArtistDetailActivity
import com.galtaria.mfbyy.presentation.screens.PlaylistDetailActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()

    /**
     * Every song has the genre Rock, so a matching query gives exactly one genre row.
     */
    private fun song(id: Long, title: String, artist: String) = SongEntity(
        id = id, title = title, artistName = artist, artistId = id, albumName = "Album $id", albumId = id,
        contentUriString = "content://media/external/audio/media/$id", albumArtUriString = null, duration = 60_000L,
        genre = "Rock", filePath = "/music/$title.mp3", parentDirectoryPath = "/music"
    )

    /**
     * Each row must be a TextView, or the cast throws.
     */
    private fun rows(container: LinearLayout) = (0 until container.childCount).map { (container.getChildAt(it) as TextView).text.toString() }

    /** Runs the main looper (the 300 ms debounce included) until [done] holds; Room answers on its own threads. */
    private fun <T : Any> await(done: () -> T?): T = awaitValue(step = Duration.ofMillis(50), value = done)

    @Test
    fun aTypedQueryFindsTheLibrarysSongsAndIsKeptInTheHistoryUntilCleared() {
        val component = app.generatedComponent() as AppComponent
        runBlocking { component.database().songDao().upsertSongs(listOf(song(1, "Alpha Waves", "Nova"), song(2, "Bravo", "Kilo")), emptyList()) }
        // The playlist holds only Bravo, which does not match "alpha", so finding it shows that
        // playlists match on their own name.
        runBlocking { component.database().playlistDao().insertPlaylist(PlaylistEntity3("p1", "Alpha Mix", 1L, 1L, false, false, null, null, null, null, null, null, null, null, "LOCAL"), listOf("2")) }
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup creates the activity, so it is already in place when the
        // fragment's views are inflated.
        controller.get().setTheme(R.style.Theme_PixelPlay)
        val activity = controller.setup().get()
        val fragment = SearchFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // commitNow attaches the fragment synchronously, and idling the looper then runs the tasks
        // it posted.
        shadowOf(Looper.getMainLooper()).idle()
        val binding = fragment.binding

        binding.searchInput.setText("alpha")
        // "alpha" matches "Alpha Waves" regardless of case; a song row reads title, middle dot,
        // artist, so Kilo's Bravo is absent.
        assertEquals(listOf("Alpha Waves · Nova"), await { rows(binding.songsContainer).takeIf { it.isNotEmpty() } })
        assertEquals(listOf("Nova"), rows(binding.artistsContainer))
        assertEquals(listOf("Rock"), rows(binding.genreContainer))
        assertEquals(listOf("Alpha Mix"), rows(binding.playlistsContainer))
        // A found genre opens its page.
        binding.genreContainer.getChildAt(0).performClick()
        // nextStartedActivity hands back the intent the click launched.
        val genre = shadowOf(activity).nextStartedActivity
        assertEquals(com.galtaria.mfbyy.presentation.screens.GenreDetailActivity::class.java.name, genre.component?.className)
        assertEquals("Rock", genre.getStringExtra("genreId"))
        // The Playlists chip keeps only the playlists.
        binding.filterGroup.getChildAt(ContentType2.PLAYLISTS.ordinal).performClick()
        await { rows(binding.songsContainer).takeIf { it.isEmpty() }?.let { true } }
        assertEquals(listOf("Alpha Mix"), rows(binding.playlistsContainer))

        // The search action stores the query; emptying the input then shows the history section in
        // place of the results.
        binding.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        binding.searchInput.setText("")
        assertEquals(listOf("alpha"), await { rows(binding.historyContainer).takeIf { it.isNotEmpty() } })
        assertEquals(android.view.View.VISIBLE, binding.historySection.visibility)
        assertEquals(android.view.View.GONE, binding.songsSection.visibility)

        binding.clearHistory.performClick()
        await { rows(binding.historyContainer).takeIf { it.isEmpty() }?.let { true } }
        // Clearing also empties the stored history table, not just the list on screen.
        assertEquals(0, runBlocking { component.database().searchHistoryDao().getAll() }.size)
    }

    @Test
    fun aTappedResultPlaysTheFoundSongsFromItOrOpensItsPage() {
        val component = app.generatedComponent() as AppComponent
        runBlocking { component.database().songDao().upsertSongs(listOf(song(1, "Sun Rise", "Nova"), song(2, "Sunset", "Kilo")), emptyList()) }
        runBlocking { component.database().playlistDao().insertPlaylist(PlaylistEntity3("p1", "Sunny Mix", 1L, 1L, false, false, null, null, null, null, null, null, null, null, "LOCAL"), listOf("2")) }
        // The service is bound before MainActivity starts, and its session player is the one
        // checked after the tap.
        val service = bindMusicService()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The search tab puts SearchFragment into main_fragment_container, where it is looked up
        // next.
        main.findViewById<android.view.View>(R.id.navigation_search).performClick()
        val binding = (main.supportFragmentManager.findFragmentById(R.id.main_fragment_container) as SearchFragment).binding
        binding.searchInput.setText("sun")
        // "sun" matches both Sun Rise and Sunset.
        await { rows(binding.songsContainer).takeIf { it.size == 2 } }
        // The wait lasts until the screen's PlayerViewModel2 has its player, before any row is
        // tapped.
        await { ViewModelProvider(main)[PlayerViewModel2::class.java].player }

        // A song plays the found songs from it.
        binding.songsContainer.getChildAt(1).performClick()
        val player = service.get().librarySession!!.player
        // The queue must hold both found songs and be set to play, not just the tapped one.
        await { player.takeIf { it.mediaItemCount == 2 && it.playWhenReady } }
        // The playing item must be the tapped second row, whose title is the row text before the
        // middle dot.
        assertEquals(rows(binding.songsContainer)[1].substringBefore(" ·"), player.currentMediaItem?.mediaMetadata?.title)
        // An album, an artist and a playlist open their pages.
        for ((rows, page) in listOf(binding.albumsContainer to AlbumDetailActivity::class, binding.artistsContainer to ArtistDetailActivity::class,
            binding.playlistsContainer to PlaylistDetailActivity::class)) {
            // Each container's first row is tapped, and each click must start the matching detail
            // activity.
            rows.getChildAt(0).performClick()
            assertEquals(page.java.name, shadowOf(main).nextStartedActivity.component?.className)
        }
        service.destroy()
    }
}
