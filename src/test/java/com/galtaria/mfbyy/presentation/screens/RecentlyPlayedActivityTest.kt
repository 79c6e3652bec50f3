/*
 * Tests the recently played screen with data written straight to the app's database and playback
 * stats. One test records plays at known offsets from the current time and checks the lines each
 * range button lists; the other queues a song through a controller and checks the mini player's
 * title, artist and click. Both bind the music service before the activity opens and destroy it at
 * the end.
 */
package com.galtaria.mfbyy.presentation.screens

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.data.stats.PlaybackStatsRepository
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.connectController
import com.galtaria.mfbyy.data.model.Song
import com.galtaria.mfbyy.idleUntil
import com.galtaria.mfbyy.waitFor
import java.io.File
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ActivityRecentlyPlayedBinding
import unnamed.MediaItemMapper
import unnamed.MiniPlayerBinding
import unnamed.SongEntity

@RunWith(RobolectricTestRunner::class)
class RecentlyPlayedActivityTest {
    /**
     * One minute in milliseconds, for the play times and lengths below.
     */
    private val minute = 60_000L

    /**
     * Each song lasts 300 000 ms; path and content uri derive from title and id.
     */
    private fun song(id: Long, title: String, artist: String) = SongEntity(
        id = id, title = title, artistName = artist, artistId = id, albumName = "Album", albumId = 1L,
        contentUriString = "content://media/external/audio/media/$id", albumArtUriString = null, duration = 300_000L,
        genre = null, filePath = "/music/$title.mp3", parentDirectoryPath = "/music"
    )

    @Test
    fun theChosenRangeListsTheSongsPlayedInItWithTheirPlayCounts() {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        val db = (app.generatedComponent() as AppComponent).database()
        // now is read once so every offset below is measured from the same instant.
        val now = System.currentTimeMillis()
        runBlocking {
            db.songDao().upsertSongs(listOf(song(1, "Blue", "Ann"), song(2, "Red", "Bob")), emptyList())
            val stats = PlaybackStatsRepository(app)
            // The day range starts at midnight: song 1's two plays (apart, so not merged into one) fall
            // within today, however soon after it the test runs.
            val sinceMidnight = now - LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
            stats.recordPlayback("1", now - sinceMidnight * 3 / 4, sinceMidnight / 8)
            stats.recordPlayback("1", now - sinceMidnight / 4, sinceMidnight / 8)
            // Song 2 played three days ago for three minutes, so only the all-time range lists it.
            stats.recordPlayback("2", now - 3 * 24 * 60 * minute, 3 * minute)
        }
        val service = bindMusicService()
        val activity = Robolectric.buildActivity(RecentlyPlayedActivity::class.java).setup().get()
        val binding = ActivityRecentlyPlayedBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        // Finds a range button by its label's text; single() fails if the label is missing or
        // shared.
        fun rangeButton(label: Int) = (0 until binding.ranges.childCount).map { binding.ranges.getChildAt(it) as Button }
            .single { it.text == activity.getString(label) }
        // Each child of content is read as one TextView line.
        fun lines() = (0 until binding.content.childCount).map { (binding.content.getChildAt(it) as TextView).text.toString() }
        fun awaitLines(expected: List<String>) = idleUntil("the lines $expected") { lines() == expected }

        rangeButton(R.string.stats_range_day).performClick()
        // Lines read "title · artist · count plays"; song 1's two plays give "2 plays".
        awaitLines(listOf("Blue · Ann · 2 plays"))
        assertTrue(rangeButton(R.string.stats_range_day).isSelected)

        rangeButton(R.string.stats_range_all).performClick()
        // The all-time range adds Red, whose count text stays "1 plays" for a single play.
        awaitLines(listOf("Blue · Ann · 2 plays", "Red · Bob · 1 plays"))
        assertTrue(rangeButton(R.string.stats_range_all).isSelected)
        service.destroy()
    }

    @Test
    fun theMiniPlayerShowsTheSongPlayingAndOpensThePlayer() {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        val file = File(app.cacheDir, "recent.mp3").apply { writeBytes(ByteArray(16)) }
        val service = bindMusicService()
        val controller = connectController()
        // The song is set on the session but not prepared or played, and the mini player is still
        // expected to show it.
        controller.setMediaItem(MediaItemMapper.toMediaItem(Song(id = "5", title = "Blue", artist = "Ann", contentUriString = Uri.fromFile(file).toString(), path = file.path, duration = 200_000)))

        val activity = Robolectric.buildActivity(RecentlyPlayedActivity::class.java).setup().get()
        // The mini player binding is made from the view that the page binding's miniPlayer refers
        // to.
        val mini = MiniPlayerBinding.bind(ActivityRecentlyPlayedBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)).miniPlayer)
        waitFor("the mini player's song") { mini.titleText.text.toString() == "Blue" }
        assertEquals(View.VISIBLE, mini.cardView.visibility)
        assertEquals("Ann", mini.artistText.text.toString())
        mini.cardView.performClick()
        // The click on the card is checked through Robolectric's record of the next started
        // activity, which must be PlayerActivity.
        assertEquals(PlayerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        controller.release()
        service.destroy()
    }
}
