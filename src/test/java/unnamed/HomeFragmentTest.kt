/*
 * Drives HomeFragment inside a Robolectric PlaybackSettingsActivity, against the app's Room
 * database and a bound music service. Each test seeds songs and play history, grants
 * READ_MEDIA_AUDIO and binds the service. It then adds the fragment with commitNow, so requireView
 * works at once. The fragment fills in asynchronously, so every check polls with waitFor before
 * asserting. One test covers the overview, daily mix, recently played row and pull-to-refresh
 * rescan; the other plays a song from the recently played row and checks that it moves to the
 * front.
 */
package unnamed

import android.Manifest
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.Player
import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import app.data.stats.PlaybackStatsRepository
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.presentation.screens.PlaybackSettingsActivity
import com.galtaria.mfbyy.presentation.screens.RecentlyPlayedActivity
import com.galtaria.mfbyy.waitFor
import com.galtaria.mfbyy.writeWav
import com.music.data.database.SongEngagementEntity
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()

    /**
     * Builds a song whose id goes into its content URI and whose title goes into its file path.
     * Every other field is fixed, so the tests vary only these two.
     */
    private fun song(id: Long, title: String) = SongEntity(
        id = id, title = title, artistName = "Ann", artistId = 1L, albumName = "Album", albumId = 1L,
        contentUriString = "content://media/external/audio/media/$id", albumArtUriString = null, duration = 180_000L,
        genre = null, filePath = "/music/$title.mp3", parentDirectoryPath = "/music"
    )

    /**
     * Collects every TextView's text depth-first, in child order; other views add nothing. Callers
     * keep only even positions, so each recently played entry is expected to give two texts, with
     * the title first.
     */
    private fun texts(view: View): List<String> = when (view) {
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    @Test
    fun theHomeTabShowsTheOverviewTheDailyMixAndTheRecentlyPlayedSongsAndRescans() {
        val db = (app.generatedComponent() as AppComponent).database()
        val now = System.currentTimeMillis()
        val titles = listOf("Blue", "Red", "Green", "Gold", "Grey", "Pink")
        runBlocking {
            // Titles take ids 1 to 6 in list order, so Blue is 1 and Gold is 4. The engagement
            // rows below stamp id n at now minus (5 − n) minutes: Gold 1 minute ago, Blue 4
            // minutes ago.
            db.songDao().upsertSongs(titles.mapIndexed { i, t -> song(i + 1L, t) }, emptyList())
            // Four songs were played, Gold last; Blue twice this week.
            listOf(1L, 2L, 3L, 4L).forEach { db.statsDao().upsertEngagement(SongEngagementEntity("$it", playCount = 1, lastPlayedTimestamp = now - (5 - it) * 60_000L)) }
            // Two plays of Blue, at 3 hours and 1 hour before now, each 180 000 ms long. The
            // overview is expected to count these as its 2 sessions.
            PlaybackStatsRepository(app).recordPlayback("1", now - 3 * 3_600_000L, 180_000L)
            PlaybackStatsRepository(app).recordPlayback("1", now - 3_600_000L, 180_000L)
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        val service = bindMusicService()
        val controller = Robolectric.buildActivity(PlaybackSettingsActivity::class.java)
        // Set on the not-yet-created activity, before setup() runs onCreate, so the fragment's
        // views inflate under the app theme.
        controller.get().setTheme(R.style.Theme_PixelPlay)
        val activity = controller.setup().get()
        val fragment = HomeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()
        val binding = HomeBinding.bind(view)

        // The overview: two plays, Blue on top; the daily mix's first four songs; the four played songs, last played first.
        waitFor("the overview") { binding.sessionCountText.text.toString() == "2" }
        assertEquals("Blue", binding.topTrackTitle.text.toString())
        waitFor("the daily mix") { binding.mixList.childCount == 4 }
        assertEquals(View.VISIBLE, binding.dailyMixSection.visibility)
        waitFor("the recently played songs") { binding.recentHeader.visibility == View.VISIBLE }
        // Even positions are the titles, in last-played-first order: Gold (1 minute ago), Green,
        // Red, Blue (4 minutes ago).
        assertEquals(listOf("Gold", "Green", "Red", "Blue"), texts(binding.recentGrid).filterIndexed { i, _ -> i % 2 == 0 })
        binding.recentlyPlayedCard.performClick()
        assertEquals(RecentlyPlayedActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // Pull to refresh rescans the library; the spinner stops once the scan ends.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(binding.swipeRefresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The listener is read from SwipeRefreshLayout's private mListener and called directly,
        // with no swipe gesture. The start toast must already be showing when onRefresh returns.
        assertEquals(app.getString(R.string.settings_toast_full_rescan_started), ShadowToast.getTextOfLatestToast())
        val finished = app.getString(R.string.settings_toast_library_sync_finished)
        waitFor("the sync's end", Duration.ofMillis(100)) { ShadowToast.getTextOfLatestToast() == finished }
        assertEquals(false, binding.swipeRefresh.isRefreshing)
        service.destroy()
    }

    @Test
    fun aSongPlayedFromTheRecentlyPlayedRowMovesToItsFront() {
        val db = (app.generatedComponent() as AppComponent).database()
        val now = System.currentTimeMillis()
        val titles = listOf("Blue", "Red", "Green", "Gold")
        runBlocking {
            // Each song's content URI points at a WAV file written into the cache dir, so the
            // player has real files to open. The last argument differs per song: 220, 440, 660,
            // 880.
            db.songDao().upsertSongs(titles.mapIndexed { i, t ->
                song(i + 1L, t).copy(contentUriString = Uri.fromFile(writeWav(File(app.cacheDir, "$t.wav"), 3000, 220.0 * (i + 1))).toString())
            }, emptyList())
            listOf(1L, 2L, 3L, 4L).forEach { db.statsDao().upsertEngagement(SongEngagementEntity("$it", playCount = 1, lastPlayedTimestamp = now - (5 - it) * 60_000L)) }
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        val service = bindMusicService()
        try {
            val controller = Robolectric.buildActivity(PlaybackSettingsActivity::class.java)
            controller.get().setTheme(R.style.Theme_PixelPlay)
            val activity = controller.setup().get()
            val fragment = HomeFragment()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            val binding = HomeBinding.bind(fragment.requireView())
            val step = Duration.ofMillis(50)
            waitFor("the recently played songs") { binding.recentHeader.visibility == View.VISIBLE }
            assertEquals(listOf("Gold", "Green", "Red", "Blue"), texts(binding.recentGrid).filterIndexed { i, _ -> i % 2 == 0 })
            // Waits, in 50 ms steps, until the activity's PlayerViewModel2 has a player, so the
            // tap below has something to play through.
            waitFor("the player", step) { fragment.playerViewModel().player != null }

            // Green is tapped and heard for six seconds before Red follows it.
            val player = service.get().playerHolder.player
            // Green has id 3. When it starts playing, the shadow clock jumps six seconds, so the
            // listen counts without any real waiting.
            player.addListener(object : Player.Listener {
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    if (isPlaying && player.currentMediaItem?.mediaId == "3") ShadowSystemClock.advanceBy(Duration.ofSeconds(6))
                }
            })
            (binding.recentGrid.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
            // Green, tapped from the row Gold, Green, Red, Blue, is expected at queue index 1. An
            // index above 1 with another item current means playback has reached Red.
            waitFor("Red", step) { player.currentMediaItem?.mediaId != "3" && player.currentMediaItemIndex > 1 }
            // The row reorders only after Green's play is recorded. Green then leads, and Gold
            // drops to second.
            waitFor("Green first in the row", step) { texts(binding.recentGrid).firstOrNull() == "Green" }
            assertEquals(listOf("Green", "Gold", "Red", "Blue"), texts(binding.recentGrid).filterIndexed { i, _ -> i % 2 == 0 })
        } finally {
            service.destroy()
        }
    }

    /**
     * Asks the hosting activity's ViewModelProvider, so it returns the same activity-scoped
     * PlayerViewModel2 instance that any other activity-scoped lookup there would get.
     */
    private fun HomeFragment.playerViewModel(): PlayerViewModel2 =
        androidx.lifecycle.ViewModelProvider(requireActivity())[PlayerViewModel2::class.java]
}
