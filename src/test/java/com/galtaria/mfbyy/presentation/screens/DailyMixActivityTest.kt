/*
 * Checks the daily mix screen against data seeded straight into the Room database, and checks its
 * menu rescan through toasts. song builds a five-minute library entry. The first test seeds 400
 * songs, gives one of them plays and marks another as a favourite, then reads the titles from the
 * rendered rows to check the mix's size, members and summary. The second test grants audio access,
 * clicks the refresh menu item and waits for the sync-finished toast before checking that the
 * swipe-refresh spinner has stopped. Both tests bind the music service before building the
 * activity and destroy it at the end.
 */
package com.galtaria.mfbyy.presentation.screens

import android.Manifest
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.idleUntil
import com.galtaria.mfbyy.waitFor
import com.music.data.database.SongEngagementEntity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.ActivityDailyMixBinding
import unnamed.SongEntity

@RunWith(RobolectricTestRunner::class)
class DailyMixActivityTest {
    /**
     * Each song lasts 300,000 ms, which is five minutes.
     */
    private fun song(id: Long) = SongEntity(
        id = id, title = "Song $id", artistName = "Artist", artistId = 1L, albumName = "Album", albumId = 1L,
        contentUriString = "content://media/external/audio/media/$id", albumArtUriString = null, duration = 300_000L,
        genre = null, filePath = "/music/$id.mp3", parentDirectoryPath = "/music"
    )

    @Test
    fun theMixListsThirtyLibrarySongsWithTheMostPlayedAndALikedOneAmongThem() {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        val db = (app.generatedComponent() as AppComponent).database()
        runBlocking {
            // Of 400 songs, song 7 was played and song 8 is liked (never played): both weigh more.
            db.songDao().upsertSongs((1L..400L).map { song(it).copy(isFavorite = it == 8L) }, emptyList())
            // Engagement is keyed by the song id as a string, "7", with five plays.
            db.statsDao().upsertEngagement(SongEngagementEntity("7", playCount = 5))
        }
        // The now-playing bar's controller connects to the app's music service.
        val service = bindMusicService()
        val activity = Robolectric.buildActivity(DailyMixActivity::class.java).setup().get()
        val binding = ActivityDailyMixBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        // In each row, the second child is a column whose first TextView holds the title; a row of
        // another shape throws ClassCastException.
        fun titles() = (0 until binding.songList.childCount).map {
            val texts = (binding.songList.getChildAt(it) as LinearLayout).getChildAt(1) as LinearLayout
            (texts.getChildAt(0) as TextView).text.toString()
        }
        idleUntil("the mix") { titles().isNotEmpty() }

        // A set of 30 titles proves 30 distinct songs, because duplicates would shrink the set.
        assertEquals(30, titles().toSet().size)
        // The title list is passed as the failure message, so a failing run shows what the mix
        // held.
        assertTrue(titles().toString(), "Song 7" in titles())
        assertTrue(titles().toString(), "Song 8" in titles())
        // 30 songs × 5 minutes = 150 minutes, which is shown as 02:30:00.
        assertEquals("30 songs · 02:30:00", binding.summaryText.text.toString())
        assertTrue(binding.playAllButton.isEnabled)
        service.destroy()
    }

    @Test
    fun aRescanFromTheMenuEndsWithTheSpinnerStoppedAndAToast() {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        // Audio read permission is granted before the menu click, as on a device where the user
        // has allowed it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        val service = bindMusicService()
        val activity = Robolectric.buildActivity(DailyMixActivity::class.java).setup().get()
        val binding = ActivityDailyMixBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))

        shadowOf(activity).clickMenuItem(R.id.action_refresh)
        // The start toast is checked straight after the click, before any waiting.
        assertEquals(app.getString(R.string.settings_toast_full_rescan_started), ShadowToast.getTextOfLatestToast())
        // The scan runs in WorkManager; the spinner stays up at least two seconds.
        val finished = app.getString(R.string.settings_toast_library_sync_finished)
        // The spinner is only checked after the finished toast has shown.
        waitFor("the sync's end", Duration.ofMillis(100)) { ShadowToast.getTextOfLatestToast() == finished }
        assertEquals(false, binding.swipeRefresh.isRefreshing)
        service.destroy()
    }
}
