/*
 * Drives the stats screen end to end in Robolectric. Songs and one old play are written to the
 * app's database and play history, and the screen is opened on its all-time range. Its text lines
 * are then polled while the music service starts, prunes old history and records a new play. A
 * second test checks that the home tab's stats tile starts StatsActivity. Both tests reach the app
 * through the application's generated component and the bindMusicService and idleUntil helpers,
 * and each destroys the service it created.
 */
package com.galtaria.mfbyy.presentation.screens

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.data.stats.PlaybackStatsRepository
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.MainActivity
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.data.service.MusicService
import com.galtaria.mfbyy.idleUntil
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ActivityStatsBinding
import unnamed.SongEntity

/** A song played in the music service becomes a play on the open stats screen; plays past the retention drop out. */
@RunWith(RobolectricTestRunner::class)
class StatsActivityTest {
    private fun song(id: Long, title: String, artist: String) = SongEntity(
        id = id, title = title, artistName = artist, artistId = id, albumName = "Album", albumId = 1L,
        contentUriString = "content://media/external/audio/media/$id", albumArtUriString = null, duration = 300_000L,
        genre = null, filePath = "/music/$title.mp3", parentDirectoryPath = "/music"
    )

    @Test
    fun aSongPlayedInTheServiceShowsAsAPlayAndPlaysOlderThanTheRetentionDropOut() {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        // The songs are upserted before the play is recorded, so the screen has a title and artist
        // to show for id "2". 800 days is 800 × 86 400 000 ms, about 6.9 × 10^10 ms before now,
        // with a three-minute listen.
        runBlocking {
            (app.generatedComponent() as AppComponent).database().songDao()
                .upsertSongs(listOf(song(1, "Blue", "Ann"), song(2, "Red", "Bob")), emptyList())
            // A play 800 days ago, past the 730 days the history keeps.
            PlaybackStatsRepository(app).recordPlayback("2", System.currentTimeMillis() - 800L * 24 * 3_600_000L, 3 * 60_000L)
        }
        // setup() runs the activity through create, start and resume, so its views exist before
        // they are read.
        val activity = Robolectric.buildActivity(StatsActivity::class.java).setup().get()
        // The binding attaches to the first child of the content frame, the root inflated for the
        // activity.
        val binding = ActivityStatsBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        // Every child of statsContent is cast to TextView, so a child of any other type would
        // throw. The lines are reread on each call, so polls see fresh text.
        fun lines() = (0 until binding.statsContent.childCount).map { (binding.statsContent.getChildAt(it) as TextView).text.toString() }
        (0 until binding.statsRanges.childCount).map { binding.statsRanges.getChildAt(it) as Button }
            .single { it.text == activity.getString(R.string.stats_range_all) }.performClick()
        // This waits until the old play is listed under the all-time range clicked just above.
        // Later, its disappearance then shows pruning, rather than a screen that never listed it.
        idleUntil("the old play") { "Red · Bob · 1 plays" in lines() }

        // The service starts (pruning the history) and its player plays song 1 for six seconds, then stops.
        val service = Robolectric.buildService(MusicService::class.java).create()
        // Only creating the service happens between the two waits, so this shows the open screen
        // drops the pruned play without being reopened.
        idleUntil("pruned") { "Red · Bob · 1 plays" !in lines() }
        // The listening session manager is called directly with song "1", a 300 000 ms duration
        // and position 0; the trailing false is passed as it is. The !! fails the test if create()
        // left no manager.
        service.get().listeningSessionManager!!.onSongChanged("1", 300_000L, 0L, false)
        // Advances the main looper's clock by six seconds, so listening time passes without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        service.destroy()

        // "Blue · Ann" is song 1; "1 plays" shows the six seconds of listening counted as exactly
        // one play.
        idleUntil("the new play") { "Blue · Ann · 1 plays" in lines() }
    }

    @Test
    fun theHomeTabsOverviewOpensTheStatsScreen() {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        // As on a device: starting an activity the manifest does not name fails.
        shadowOf(app).checkActivities(true)
        // The music service is bound before MainActivity starts, and it is destroyed in finally
        // even when a click or assertion fails.
        val service = bindMusicService()
        try {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // The home tab is clicked and the main looper idled, so the home content, including
            // stats_tile, exists before the tile is looked up.
            main.findViewById<View>(R.id.navigation_home).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            main.findViewById<View>(R.id.stats_tile).performClick()
            // nextStartedActivity returns the intent recorded by the click. Only its component's
            // class name is compared, and a null component fails the check.
            assertEquals(StatsActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        } finally {
            service.destroy()
        }
    }
}
