/*
 * Robolectric test of PlaybackStatsRepository. It records three recent plays and one very old
 * play, prunes by the retention period, then checks the week summary's top song, top artist, daily
 * buckets and totals.
 */
package app.data.stats

import com.galtaria.mfbyy.data.model.Song
import java.time.DayOfWeek
import java.time.Instant
import java.time.ZoneId
import java.time.temporal.TemporalAdjusters
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.TimeRange

@RunWith(RobolectricTestRunner::class)
class PlaybackStatsRepositoryTest {
    private val minute = 60_000L

    @Test
    fun playsRecordedThisWeekMakeTheWeeksTopSongArtistAndBuckets_oldPlaysDropOut() = runBlocking {
        val repository = PlaybackStatsRepository(RuntimeEnvironment.getApplication())
        val now = System.currentTimeMillis()
        val zone = ZoneId.systemDefault()
        val weekStart = Instant.ofEpochMilli(now).atZone(zone).toLocalDate()
            .with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).atStartOfDay(zone).toInstant().toEpochMilli()
        // Takes the later of this week's Monday start and one hour ago, so every recent play lands
        // in the current week.
        val base = maxOf(weekStart, now - 60 * minute)
        val songs = listOf(
            Song(id = "1", title = "Blue", artist = "Ann"),
            Song(id = "2", title = "Red", artist = "Bob"),
        )
        repository.recordPlayback("1", base, 10 * minute)
        repository.recordPlayback("2", base + 11 * minute, 5 * minute)
        repository.recordPlayback("1", base + 20 * minute, 10 * minute)
        // This play is 800 days back; the prune below is expected to drop it, leaving three
        // events.
        repository.recordPlayback("2", now - 800L * 24 * 60 * minute, 60 * minute)

        repository.pruneOldEvents((PlaybackStatsRepository.RETENTION_MILLIS / (24 * 60 * minute)).toInt())
        assertEquals(3, repository.getNormalizedEvents().size)

        val week = repository.computeSummary(TimeRange.WEEK, songs, base + 40 * minute)
        assertEquals("Blue", week.topSongs.first().title)
        assertEquals(2, week.topSongs.first().playCount)
        assertEquals("Ann", week.topArtists.first().artist)
        // Song 1 was played twice for 10 minutes each, so its title leads with 2 plays and its
        // artist totals 20 minutes.
        assertEquals(20 * minute, week.topArtists.first().totalDurationMs)
        assertEquals(7, week.timeline.size)
        // Seven buckets, one per day, hold 10 + 5 + 10 = 25 minutes. ALL gives the same 25,
        // because the old 60-minute play was pruned.
        assertEquals(25 * minute, week.timeline.sumOf { it.totalDurationMs })
        assertEquals(25 * minute, repository.computeSummary(TimeRange.ALL, songs, base + 40 * minute).totalDurationMs)
    }
}
