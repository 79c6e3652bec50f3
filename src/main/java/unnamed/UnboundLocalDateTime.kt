package unnamed

import kotlin.time.ExperimentalTime
import kotlin.time.Instant as EpochInstant

/**
 * Fields are stored without range checks; fromTimestamp applies no time-zone offset.
 */
class UnboundLocalDateTime(
    val year: Int,
    val month: Int,
    val day: Int,
    val hour: Int,
    val minute: Int,
    val second: Int,
    val nanos: Int
) {
    override fun toString(): String {
        return "UnboundLocalDateTime(${year}-${month}-${day} ${hour}:${minute}:${second}.${nanos})"
    }

    companion object {
        @OptIn(ExperimentalTime::class)
        fun fromTimestamp(timestamp: EpochInstant): UnboundLocalDateTime {
            val epochSeconds = timestamp.epochSeconds

            // Break epoch seconds into days since the Unix epoch and a second-of-day, both floored.
            val epochDay = epochSeconds.floorDiv(86400L)
            // mod keeps this in 0..86399 for negative input, e.g. -1 gives epochDay -1 and 86399,
            // which is 1969-12-31 23:59:59.
            val secondOfDay = epochSeconds.mod(86400L).toInt()

            // Shift days so that they count from 0000-03-01 instead of 1970-01-01; the leap day then
            // falls at the end of a year.
            var daysSince0300 = epochDay + 719_468L

            // Move negative day counts into positive 400-year (146097-day) eras and remember the
            // years skipped that way.
            val adjustYears: Long
            if (daysSince0300 < 0L) {
                val adjustEras = (epochDay + 719_469L) / 146_097L - 1L
                adjustYears = adjustEras * 400L
                daysSince0300 += -adjustEras * 146_097L
            } else {
                adjustYears = 0L
            }

            // Estimate the March-based year and the day within it, correcting an overshoot by one year.
            var yearEstimate = (400L * daysSince0300 + 591L) / 146_097L
            var dayOfYear = daysSince0300 -
                (365L * yearEstimate + yearEstimate / 4L - yearEstimate / 100L + yearEstimate / 400L)
            if (dayOfYear < 0L) {
                yearEstimate += -1L
                dayOfYear = daysSince0300 -
                    (365L * yearEstimate + yearEstimate / 4L - yearEstimate / 100L + yearEstimate / 400L)
            }
            // Restores the years skipped by the era shift for negative day counts.
            yearEstimate += adjustYears

            // Day within the March-based year, 0..365.
            val marchDayOfYear = dayOfYear.toInt()
            // Month counted from March (0 = March, ..., 11 = February).
            val marchMonth = (marchDayOfYear * 5 + 2) / 153
            val month = (marchMonth + 2) % 12 + 1
            // (marchMonth * 306 + 5) / 10 is the number of days from March 1 to the start of that
            // month.
            val dayOfMonth = marchDayOfYear - (marchMonth * 306 + 5) / 10 + 1
            // January and February belong to the next calendar year.
            val year = (yearEstimate + marchMonth / 10).toInt()

            // ---- time-of-day from second-of-day ----

            val hour = secondOfDay / 3600
            // Remaining seconds inside the hour.
            val secondsInHour = secondOfDay - hour * 3600
            val minute = secondsInHour / 60
            // Seconds within the minute (0..59). Nanoseconds passed through unchanged.
            val second = secondsInHour - minute * 60
            return UnboundLocalDateTime(
                year = year,
                month = month,
                day = dayOfMonth,
                hour = hour,
                minute = minute,
                second = second,
                nanos = timestamp.nanosecondsOfSecond
            )
        }
    }
}
