/*
 * Parses a small LRC text with LrcParser.parseLyrics and checks that timed lines are sorted by
 * time, that an untimed line joins the line before it with a newline, and that the lines carry no
 * word timings.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LrcParserTest {
    @Test
    fun syncedLinesAreTimedSortedAndUntimedLinesJoinThePreviousOne() {
        // trimIndent strips the raw string's shared indent, so each line starts with its tag.
        val lyrics = LrcParser.parseLyrics(
            """
            [ti:Song]
            [00:12.345]Second line
            [00:01.50]First line
            still the first
            """.trimIndent()
        )
        val synced = lyrics.synced!!
        // Two-digit fractions are hundredths, three digits milliseconds; the tag line is dropped.
        assertEquals(listOf(1500, 12345), synced.map { it.time })
        assertEquals(listOf("First line\nstill the first", "Second line"), synced.map { it.line })
        assertNull(synced[0].words)
    }
}
