/*
 * Stores a per-song playback history as a JSON array in an atomically replaced file and turns it
 * into listening statistics. Writers (recordPlayback, replaceEvents, pruneOldEvents) go through
 * updateEvents, which reads the file, applies a transform and commits only if the file is
 * unchanged. It then clears the in-memory cache and bumps a version counter that observers can
 * collect. Readers load events through getEvents, which parses the file once and caches the list
 * until the next write. computeSummary clips events to a calendar period and merges overlapping
 * plays per song and across songs. From those merged intervals it derives totals, rankings,
 * sessions, streaks, timeline buckets and a five-minute time-of-day distribution.
 */
package app.data.stats

import android.content.Context
import android.util.AtomicFile
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.model.Song
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.lang.reflect.Type
import java.time.DayOfWeek
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.Year
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import unnamed.DispatcherProvider
import unnamed.AppLogger as ErrorReporter
import unnamed.TimeRange

/**
 * Every file access and cache change takes the single lock object, while JSON parsing and
 * transforms run outside it. The public suspend functions switch to the IO dispatcher before
 * touching the file.
 */
class PlaybackStatsRepository(
    private val context: Context,
) {
    private val gson = Gson()
    /**
     * History lives under a fixed name in the app's private files directory. AtomicFile wraps it
     * so a write either fully replaces the old content or leaves it intact.
     */
    private val historyFile = File(context.filesDir, "playback_history.json")
    private val atomicHistoryFile = AtomicFile(historyFile)
    /**
     * Guards cachedEvents and every read or write of the history file.
     */
    private val lock = Any()
    /**
     * Gson needs the full generic type to build PlaybackEvent elements instead of untyped maps.
     */
    private val eventsType: Type = object : TypeToken<MutableList<PlaybackEvent>>() {}.type
    /**
     * Null means the file must be read again; each successful write resets it to null.
     */
    private var cachedEvents: List<PlaybackEvent>? = null
    /**
     * Incremented after changes to the stored history; only the fact that the value differs from
     * the previous one matters.
     */
    private val version = MutableStateFlow(0L)
    val versionFlow: StateFlow<Long> = version.asStateFlow()
    /**
     * Thirty minutes, 1,800,000 ms: merged listening spans separated by at most this gap belong to
     * one session.
     */
    private val sessionGapMillis = 30L * 60L * 1000L

    /**
     * Appends one finished play. startTimestamp plus durationMs gives the end, which is also
     * stored as timestamp.
     */
    suspend fun recordPlayback(
        songId: String,
        startTimestamp: Long,
        durationMs: Long,
    ) = withContext(DispatcherProvider.io) {
        // Zero or negative durations are ignored without touching the file or the version.
        if (durationMs <= 0L) return@withContext
        val newEvent = normalizeEvent(
            PlaybackEvent(
                songId = songId,
                timestamp = startTimestamp + durationMs,
                durationMs = durationMs,
                startTimestamp = startTimestamp,
                endTimestamp = startTimestamp + durationMs,
            ),
        )
        // Re-sorting by start keeps the file in chronological order even when plays are recorded
        // out of order.
        val updated = updateEvents { events ->
            (events + newEvent).sortedBy { getEventStart(it) }
        }
        // The version only moves when the write actually reached disk.
        if (updated) {
            bumpVersion()
        }
    }

    /**
     * Imports a batch of events, either merged with the stored ones or replacing them depending on
     * the flag.
     */
    suspend fun replaceEvents(
        events: List<PlaybackEvent>,
        replace: Boolean,
    ) = withContext(DispatcherProvider.io) {
        val updated = updateEvents { existing ->
            // When the flag is set, the stored events are discarded and only the given ones remain.
            val base = if (replace) emptyList() else existing
            // Events are normalized before deduplication, so a record with only timestamp and
            // duration and one with explicit start and end produce the same key. distinctBy keeps
            // the first copy, so stored events win over equal incoming ones. Sorting by start and
            // then song id gives a fixed order when starts are equal.
            val merged = (base + events)
                .map(::normalizeEvent)
                .distinctBy { "${it.songId}:${getEventStart(it)}:${getEventEnd(it)}:${it.durationMs}" }
                .sortedWith(compareBy({ getEventStart(it) }, { it.songId }))
                .toMutableList()
            merged
        }
        if (updated) {
            bumpVersion()
        }
    }

    /**
     * Removes events whose end lies before now minus retentionDays whole days; for example, 30
     * days puts the cutoff 2,592,000,000 ms back. An event ending after the cutoff is kept whole
     * even if it started earlier.
     */
    suspend fun pruneOldEvents(retentionDays: Int) = withContext(DispatcherProvider.io) {
        // The first multiplication widens the day count to Long, so large retention values do not
        // overflow Int.
        val cutoff = System.currentTimeMillis() - (retentionDays * 24L * 60L * 60L * 1000L)
        val currentEvents = getEvents()
        val filtered = currentEvents.filter { getEventEnd(it) >= cutoff }
        // This check against the cached list avoids a file write when nothing would be removed.
        // The transform then filters the freshly read file contents again, since they may differ
        // from the cache.
        if (filtered.size != currentEvents.size) {
            updateEvents { events ->
                events
                    .map(::normalizeEvent)
                    .filter { getEventEnd(it) >= cutoff }
                    .sortedWith(compareBy({ getEventStart(it) }, { it.songId }))
                    .toMutableList()
            }
            // Called whenever the cached list had something to remove, after the rewrite attempt.
            bumpVersion()
        }
    }

    /**
     * Parsing already normalized these events, and normalizeEvent returns the same event when
     * applied again, so this map only guarantees the shape.
     */
    suspend fun getNormalizedEvents(): List<PlaybackEvent> = withContext(DispatcherProvider.io) {
        getEvents().map(::normalizeEvent)
    }

    /**
     * Uses the device's default time zone for day, week, month and year boundaries. nowMillis can
     * be passed in to compute a summary as of another instant.
     */
    suspend fun computeSummary(
        range: TimeRange,
        songs: List<Song>,
        nowMillis: Long = System.currentTimeMillis(),
    ): PlaybackStatsSummary = withContext(DispatcherProvider.io) {
        val zoneId = ZoneId.systemDefault()
        val events = getEvents()
        buildSummary(
            range = range,
            songs = songs,
            nowMillis = nowMillis,
            events = events,
            zoneId = zoneId,
        )
    }

    /**
     * Checking the cache, reading the file and filling the cache happen in three separate lock
     * sections, so parsing never holds the lock.
     */
    private fun getEvents(): List<PlaybackEvent> {
        synchronized(lock) {
            cachedEvents?.let { return it }
        }
        val content: String?
        synchronized(lock) {
            content = readHistoryFile()
        }
        val parsedEvents = decodeEvents(content)
        // If two threads parse concurrently, only the first result fills the cache; each caller
        // still returns the list it parsed itself.
        synchronized(lock) {
            if (cachedEvents == null) {
                cachedEvents = parsedEvents
            }
        }
        return parsedEvents
    }

    /**
     * Blank content, missing content and unparsable JSON all yield an empty list; parse failures
     * are reported but never thrown.
     */
    private fun decodeEvents(content: String?): List<PlaybackEvent> {
        if (content.isNullOrBlank()) return mutableListOf()
        return runCatching { parseEvents(gson.fromJson(content, JsonElement::class.java)) }
            .onFailure { ErrorReporter.report(it, "Failed parsing playback history") }
            .getOrDefault(mutableListOf())
    }

    /**
     * Anything other than a JSON array, such as an object or a primitive, counts as no history;
     * each parsed element is normalized.
     */
    private fun parseEvents(element: JsonElement?): List<PlaybackEvent> {
        if (element == null || element.isJsonNull) return mutableListOf()
        if (!element.isJsonArray) return mutableListOf()
        return gson.fromJson<List<PlaybackEvent>>(element, eventsType)
            .map(::normalizeEvent)
    }

    // Optimistic update: the result is written only if the file did not change since it was read.
    // After three failed attempts the result is written unconditionally.
    private fun updateEvents(transform: (List<PlaybackEvent>) -> List<PlaybackEvent>): Boolean {
        // The transform may run up to four times, so it must depend only on the list it receives.
        repeat(3) {
            // Comparing raw strings detects a concurrent writer. A missing or blank file reads as
            // null, so the first write to a new file compares null with null and commits.
            val baseContent = synchronized(lock) { readHistoryFile() }
            val baseEvents = decodeEvents(baseContent)
            // Decoding, transforming and serializing run outside the lock, so this work does not
            // block readers.
            val updatedEvents = transform(baseEvents)
            val serialized = serializeEvents(updatedEvents)
            val committed = synchronized(lock) {
                val currentContent = readHistoryFile()
                if (currentContent != baseContent) {
                    false
                } else {
                    val written = writeHistoryFile(serialized)
                    if (written) {
                        // Clearing the cache makes the next getEvents read the file that was just
                        // written.
                        cachedEvents = null
                    }
                    written
                }
            }
            // The Boolean tells callers whether the history reached disk, which decides whether
            // they bump the version.
            if (committed) return true
        }

        // This write compares nothing, so any change made between this read and the write is
        // replaced by this result.
        val fallbackBase = synchronized(lock) { readHistoryFile() }
        val serialized = serializeEvents(transform(decodeEvents(fallbackBase)))
        return synchronized(lock) {
            writeHistoryFile(serialized).also { success ->
                if (success) {
                    cachedEvents = null
                }
            }
        }
    }

    // Increments the version, wrapping around to 1 instead of overflowing.
    private fun bumpVersion() {
        // A StateFlow emits only when its value changes, and each bump yields a new value, so
        // every bump reaches collectors as an emission.
        version.update { current -> if (current == Long.MAX_VALUE) 1L else current + 1L }
    }

    /**
     * Normalizing on write means the file always holds start, end and timestamp in agreement,
     * whatever the caller passed.
     */
    private fun serializeEvents(events: List<PlaybackEvent>): ByteArray {
        return gson.toJson(events.map(::normalizeEvent)).toByteArray(Charsets.UTF_8)
    }

    /**
     * AtomicFile.openRead also restores a backup left by an interrupted write. A missing file is
     * the normal first-run case and is not reported; other read errors are reported and treated
     * like an absent file. Blank text maps to null, so an empty file and a missing file compare
     * equal in updateEvents.
     */
    private fun readHistoryFile(): String? = runCatching {
        atomicHistoryFile.openRead().bufferedReader(Charsets.UTF_8).use { it.readText() }
    }.onFailure { throwable ->
        if (throwable !is FileNotFoundException) {
            ErrorReporter.report(throwable, "Failed reading playback history")
        }
    }.getOrNull()?.takeIf { it.isNotBlank() }

    private fun writeHistoryFile(bytes: ByteArray): Boolean {
        // Declared outside runCatching so the failure branch can hand the open stream to
        // failWrite.
        var output: FileOutputStream? = null
        return runCatching {
            // A directory that cannot be created is only logged. The write is still attempted, and
            // any exception it throws ends up in the failure branch.
            historyFile.parentFile?.let { parent ->
                if (!parent.exists() && !parent.mkdirs()) {
                    ErrorReporter.warn("Unable to ensure playback history directory: ${parent.absolutePath}")
                }
            }
            output = atomicHistoryFile.startWrite()
            output?.write(bytes)
            // Syncing the descriptor pushes the bytes to storage before finishWrite makes them the
            // current content.
            output?.fd?.sync()
            output?.let { atomicHistoryFile.finishWrite(it) }
            true
        }.getOrElse { throwable ->
            output?.let(atomicHistoryFile::failWrite)
            ErrorReporter.report(throwable, "Failed to persist playback history")
            false
        }
    }

    /**
     * Produces an event whose end equals timestamp, whose start lies in 0..end and whose duration
     * is exactly end minus start. Example: timestamp 10,000 and duration 3,000 with no explicit
     * bounds give start 7,000, end 10,000 and duration 3,000.
     */
    private fun normalizeEvent(event: PlaybackEvent): PlaybackEvent {
        val duration = max(event.durationMs, 0L)
        val end = max(event.endTimestamp ?: event.timestamp, 0L)
        // An explicit start wins over the duration and is clamped into 0..end, so a start of
        // 12,000 with an end of 10,000 becomes 10,000 with zero duration.
        val start = when {
            event.startTimestamp != null -> event.startTimestamp.coerceIn(0L, end)
            duration > 0L -> (end - duration).coerceAtLeast(0L)
            else -> end
        }
        val safeDuration = max(end - start, 0L)
        // When no start was given, a duration longer than the time since zero is cut down.
        // Example: timestamp 2,000 with duration 5,000 clamps the start to 0 and shrinks the
        // duration to 2,000.
        val normalizedDuration = if (event.startTimestamp == null && duration in 1..safeDuration) duration else safeDuration
        val normalizedStart = max(end - normalizedDuration, 0L)
        return event.copy(
            durationMs = normalizedDuration,
            startTimestamp = normalizedStart,
            endTimestamp = end,
            timestamp = end,
        )
    }

    /**
     * Builds the whole summary from events passed in, without reading the file; apart from the
     * week-label resource, the result depends only on the arguments.
     */
    fun buildSummary(
        range: TimeRange,
        songs: List<Song>,
        nowMillis: Long,
        events: List<PlaybackEvent>,
        zoneId: ZoneId,
    ): PlaybackStatsSummary {
        val songMap = songs.associateBy { it.id }
        // start is null only for ALL when there are no events; the checks below then use
        // Long.MIN_VALUE, so nothing is clipped at the lower end.
        val (start, endTimestamp) = getPeriodRange(range, events, nowMillis, zoneId)
        // Each event is clipped to the period. With a period starting at midnight, a play from
        // 23:50 the day before to 00:05 counts as 00:00 to 00:05, five minutes. Events fully
        // outside the period, or with no length left, are dropped.
        val filtered = events.mapNotNull { event ->
            val segmentStart = getEventStart(event)
            val segmentEnd = getEventEnd(event)
            if (segmentEnd < (start ?: Long.MIN_VALUE) || segmentStart > endTimestamp) {
                return@mapNotNull null
            }
            val effectiveStart = max(segmentStart, start ?: Long.MIN_VALUE)
            val effectiveEnd = min(segmentEnd, endTimestamp)
            val duration = max(effectiveEnd - effectiveStart, 0L)
            if (duration <= 0L) return@mapNotNull null
            event.copy(
                durationMs = duration,
                startTimestamp = effectiveStart,
                endTimestamp = effectiveEnd,
                timestamp = effectiveEnd,
            )
        }
        // Overlapping or touching plays of the same song merge into one segment, and each segment
        // counts as one play. A song played 10:00–10:05 and again 10:03–10:08 counts once, for
        // eight minutes.
        val segmentsBySong = filtered.groupBy { it.songId }.mapValues { (_, playbackEvents) -> mergeSegments(playbackEvents) }
        val allSegments = segmentsBySong.values.flatten()
        val allSpans = allSegments.map { PlaybackSpan(it.startMillis, it.endMillis) }
        // Merging across songs means that simultaneous playback of two songs is counted once in
        // totalDuration and in every time-based figure below.
        val mergedSpans = mergeSpans(allSpans)
        // The period start falls back from the range start to the earliest merged span, then to
        // the earliest clipped or raw event. It stays null only when there are no events at all.
        val periodStart = start ?: mergedSpans.minOfOrNull { it.startMillis } ?: filtered.minOfOrNull(::getEventStart) ?: events.minOfOrNull(::getEventStart)
        // When there is listening in the period, the period ends at the last listened moment, not
        // at now.
        val periodEnd = mergedSpans.maxOfOrNull { it.endMillis } ?: endTimestamp
        val totalDuration = mergedSpans.sumOf { it.durationMillis }
        // These counts include songs absent from songs, unlike the per-song list below, which
        // drops them.
        val totalPlays = allSegments.size
        val activeSongs = segmentsBySong.keys.size
        // Each entry sums the song's segment durations; the list is ordered by listening time,
        // then play count, and capped at 100 entries.
        val songSummaries = segmentsBySong.mapNotNull { (songId, segments) ->
            val song = songMap[songId] ?: return@mapNotNull null
            // A song without a usable title falls back to the last path component and is left out
            // if that is blank too.
            val title = song.title?.takeIf { it.isNotBlank() }
                ?: song.path?.substringAfterLast('/')?.takeIf { it.isNotBlank() }
                ?: return@mapNotNull null
            val artist = song.displayArtist?.takeIf { it.isNotBlank() } ?: "Unknown Artist"
            val duration = segments.sumOf { it.durationMillis }
            SongPlaybackSummary(songId, title, artist, song.albumArtUriString, duration, segments.size)
        }.sortedWith(
            compareByDescending<SongPlaybackSummary> { it.totalDurationMs }
                .thenByDescending { it.playCount }
        ).take(100)

        val topSongs = songSummaries.take(5)
        // Songs missing from songMap go under Unknown Genre. uniqueArtists compares names
        // case-insensitively, and a missing song contributes the single name Unknown Artist.
        val topGenres = segmentsBySong.entries.groupBy { entry ->
            songMap[entry.key]?.genre?.takeIf { it.isNotBlank() } ?: "Unknown Genre"
        }.map { (genre, groups) ->
            val genreSegments = groups.flatMap { it.value }
            val uniqueArtists = groups.flatMap { getSongArtists(songMap[it.key]) }
                .distinctBy { normalizeKey(it) }
            GenrePlaybackSummary(
                genre = genre,
                totalDurationMs = genreSegments.sumOf { it.durationMillis },
                playCount = genreSegments.size,
                uniqueArtists = uniqueArtists.size,
            )
        }.sortedWith(
            compareByDescending<GenrePlaybackSummary> { it.totalDurationMs }
                .thenByDescending { it.playCount }
        ).take(5)
        // Counts calendar days from the period start's date to the period end's date, inclusive
        // and at least one. Example: a start on Monday 00:00 and last listening on Wednesday 14:00
        // give 2 + 1 = 3 days, so the daily average is a third of the total.
        val rangeDuration = if (periodStart == null) 1L else max(1L, ChronoUnit.DAYS.between(Instant.ofEpochMilli(periodStart).atZone(zoneId).toLocalDate(), Instant.ofEpochMilli(periodEnd).atZone(zoneId).toLocalDate()) + 1L)
        val averageDailyDuration = if (periodStart == null || rangeDuration <= 0L) totalDuration else totalDuration / rangeDuration
        // Sessions are built from merged spans, so a session's duration is listening time, not the
        // wall-clock time from its first start to its last end.
        val sessions = groupSessions(mergedSpans)
        val totalSessions = sessions.size
        val averageSessionDuration = if (totalSessions == 0) 0L else sessions.sumOf { it.totalDuration } / totalSessions
        val longestSessionDuration = sessions.maxOfOrNull { it.totalDuration } ?: 0L
        // Uses the same day count as the daily average, so it depends on when listening last
        // happened.
        val averageSessionsPerDay = if (rangeDuration <= 0L) 0.0 else totalSessions.toDouble() / rangeDuration.toDouble()
        // Spans that cross local midnight are split, so each day gets only its own share.
        val dailyDurations = mergedSpans.flatMap { slice ->
            splitSegmentByDay(slice, zoneId)
        }
        val activeDays = dailyDurations.groupBy { it.date }.size
        // Longest run of consecutive days with any listening.
        var longestStreakDays = 0
        var currentStreak = 0
        var previousDate: LocalDate? = null
        // Each date extends the run when it is the day after the previous date and otherwise
        // restarts it at 1. Dates 1, 2, 3 and 5 give runs of 1, 2, 3 and 1, so the longest streak
        // is 3.
        for (date in dailyDurations.groupBy { it.date }.keys.sorted()) {
            currentStreak = if (previousDate != null && date != previousDate.plusDays(1)) 1 else currentStreak + 1
            if (currentStreak > longestStreakDays) {
                longestStreakDays = currentStreak
            }
            previousDate = date
        }
        // Timeline buckets are laid out around endTimestamp, which is always now. For ALL with no
        // listening, the year range starts at endTimestamp.
        val bucketTotals = computeBucketTotals(buildTimelineBuckets(range, zoneId, Instant.ofEpochMilli(endTimestamp), mergedSpans, periodStart ?: endTimestamp), mergedSpans)
        // A song credited to several artists adds its full time and play count to each of them, so
        // artist totals can add up to more than totalDuration.
        val topArtists = segmentsBySong.flatMap { (songId, segments) ->
            getSongArtists(songMap[songId]).map { artist -> ArtistSongPlayback(artist, songId, segments) }
        }
            .groupBy { it.artist }
            .map { (artist, items) ->
                ArtistPlaybackSummary(
                    artist = artist,
                    totalDurationMs = items.sumOf { it.segments.sumOf { segment -> segment.durationMillis } },
                    playCount = items.sumOf { it.segments.size },
                    uniqueSongs = items.map { it.songId }.distinct().size,
                )
            }
            .sortedWith(
                compareByDescending<ArtistPlaybackSummary> { it.totalDurationMs }
                    .thenByDescending { it.playCount }
            ).take(5)
        // Albums are grouped by name alone, so same-named albums by different artists share one
        // entry. The artwork comes from the first song in the group found in songMap, and
        // uniqueSongs counts the songs in the group.
        val topAlbums = segmentsBySong.entries.groupBy { entry ->
            songMap[entry.key]?.album?.takeIf { it.isNotBlank() } ?: "Unknown Album"
        }.map { (album, entries) ->
            AlbumPlaybackSummary(
                album = album,
                albumArtUri = entries.asSequence().mapNotNull { songMap[it.key] }.firstOrNull()?.albumArtUriString,
                totalDurationMs = entries.sumOf { it.value.sumOf { segment -> segment.durationMillis } },
                playCount = entries.sumOf { it.value.size },
                uniqueSongs = entries.size,
            )
        }.sortedWith(
            compareByDescending<AlbumPlaybackSummary> { it.totalDurationMs }
                .thenByDescending { it.playCount }
        ).take(5)
        // Sums each weekday across all dates in the period; for a year, every Monday adds to the
        // Monday total. On a tie, the weekday that appears first in the data wins.
        val peakDay = dailyDurations
            .groupBy { it.date.dayOfWeek }
            .maxByOrNull { (_, slices) -> slices.sumOf { it.durationMs } }
        val peakDayLabel = peakDay?.key?.getDisplayName(TextStyle.FULL, Locale.getDefault())
        val peakDayDuration = peakDay?.value?.sumOf { it.durationMs } ?: 0L
        // Stays null when every bucket is zero.
        val peakTimeline = bucketTotals.maxByOrNull { it.totalDurationMs }?.takeIf { it.totalDurationMs > 0L }
        // The minute-level distribution is built only for the day and week ranges.
        val dayDistribution = if (range == TimeRange.DAY || range == TimeRange.WEEK) {
            buildDayDistribution(
                segments = mergedSpans,
                zoneId = zoneId,
                range = range,
                periodStart = start,
                periodEnd = endTimestamp,
            )
        } else {
            null
        }
        return PlaybackStatsSummary(
            range = range,
            startTimestamp = start,
            endTimestamp = endTimestamp,
            totalDurationMs = totalDuration,
            totalPlayCount = totalPlays,
            uniqueSongs = activeSongs,
            averageDailyDurationMs = averageDailyDuration,
            songs = songSummaries,
            topSongs = topSongs,
            topGenres = topGenres,
            timeline = bucketTotals,
            topArtists = topArtists,
            topAlbums = topAlbums,
            activeDays = activeDays,
            longestStreakDays = longestStreakDays,
            totalSessions = totalSessions,
            averageSessionDurationMs = averageSessionDuration,
            longestSessionDurationMs = longestSessionDuration,
            averageSessionsPerDay = averageSessionsPerDay,
            dayListeningDistribution = dayDistribution,
            peakTimeline = peakTimeline,
            peakDayLabel = peakDayLabel,
            peakDayDurationMs = peakDayDuration,
        )
    }

    /**
     * Each bounded range starts at local midnight of the first day of its calendar period, with
     * weeks starting on Monday, and ends at nowMillis. ALL starts at the earliest stored event, or
     * null if there is none.
     */
    private fun getPeriodRange(
        range: TimeRange,
        events: List<PlaybackEvent>,
        nowMillis: Long,
        zoneId: ZoneId,
    ): Pair<Long?, Long> {
        val nowInstant = Instant.ofEpochMilli(nowMillis)
        return when (range) {
            TimeRange.DAY -> nowInstant.atZone(zoneId).toLocalDate().atStartOfDay(zoneId).toInstant().toEpochMilli() to nowMillis
            TimeRange.WEEK -> nowInstant.atZone(zoneId).toLocalDate()
                .with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
                .atStartOfDay(zoneId)
                .toInstant()
                .toEpochMilli() to nowMillis

            TimeRange.MONTH -> YearMonth.from(nowInstant.atZone(zoneId))
                .atDay(1)
                .atStartOfDay(zoneId)
                .toInstant()
                .toEpochMilli() to nowMillis

            TimeRange.YEAR -> nowInstant.atZone(zoneId).toLocalDate()
                .withDayOfYear(1)
                .atStartOfDay(zoneId)
                .toInstant()
                .toEpochMilli() to nowMillis

            TimeRange.ALL -> events.minOfOrNull(::getEventStart) to nowMillis
        }
    }

    private fun buildTimelineBuckets(
        range: TimeRange,
        zoneId: ZoneId,
        now: Instant,
        segments: List<PlaybackSpan>,
        fallbackStart: Long,
    ): List<TimelineBucket> {
        return when (range) {
            TimeRange.DAY -> buildHoursOfDay(zoneId, now)
            TimeRange.WEEK -> buildDaysOfWeek(zoneId, now)
            TimeRange.MONTH -> buildWeeksOfMonth(zoneId, now)
            TimeRange.YEAR -> buildMonthsOfYear(zoneId, now)
            TimeRange.ALL -> buildYears(zoneId, segments, fallbackStart, now)
        }
    }

    /**
     * Six four-hour buckets labelled 12am, 4am and so on up to 8pm. Bucket starts add elapsed
     * hours to midnight, so on a day with a clock change they follow real hours, not wall-clock
     * hours.
     */
    private fun buildHoursOfDay(zoneId: ZoneId, now: Instant): List<TimelineBucket> {
        val dayStart = now.atZone(zoneId).toLocalDate().atStartOfDay(zoneId).toInstant()
        val formatter = DateTimeFormatter.ofPattern("ha", Locale.US)
        return buildList {
            for (hour in 0 until 24 step 4) {
                val start = dayStart.plus(Duration.ofHours(hour.toLong()))
                val end = start.plus(Duration.ofHours(4))
                add(TimelineBucket(formatter.format(start.atZone(zoneId)).lowercase(Locale.US), start.toEpochMilli(), end.toEpochMilli(), inclusiveEnd = false))
            }
        }
    }

    /**
     * Seven buckets from Monday to Sunday of the current week, each running from one local
     * midnight to the next and labelled with a short weekday name in the default locale.
     */
    private fun buildDaysOfWeek(zoneId: ZoneId, now: Instant): List<TimelineBucket> {
        val currentDay = now.atZone(zoneId).toLocalDate()
        val mondayStart = currentDay.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        return buildList {
            for (dayOffset in 0..6) {
                val day = mondayStart.plusDays(dayOffset.toLong())
                val start = day.atStartOfDay(zoneId).toInstant()
                val end = day.plusDays(1).atStartOfDay(zoneId).toInstant()
                add(TimelineBucket(day.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault()), start.toEpochMilli(), end.toEpochMilli(), inclusiveEnd = false))
            }
        }
    }

    /**
     * Four buckets covering days 1–7, 8–14, 15–21 and 22 to the month's end; in a 31-day month the
     * last one spans ten days.
     */
    private fun buildWeeksOfMonth(zoneId: ZoneId, now: Instant): List<TimelineBucket> {
        val month = YearMonth.from(now.atZone(zoneId))
        val days = month.lengthOfMonth()
        return buildList {
            for (index in 0..3) {
                val start = (index * 7) + 1
                if (start > days) continue
                // The last week absorbs the remaining days of the month.
                val end = if (index == 3) days else minOf(start + 6, days)
                val startInstant = month.atDay(start).atStartOfDay(zoneId).toInstant()
                val endInstant = month.atDay(end).plusDays(1).atStartOfDay(zoneId).toInstant()
                // The label comes from a string resource formatted with the week number, counted
                // from 1.
                add(TimelineBucket(context.getString(R.string.stats_week_label, index + 1), startInstant.toEpochMilli(), endInstant.toEpochMilli(), inclusiveEnd = false))
            }
        }
    }

    /**
     * Twelve buckets, one per month of the current year, each ending at the first local midnight
     * of the next month.
     */
    private fun buildMonthsOfYear(zoneId: ZoneId, now: Instant): List<TimelineBucket> {
        val year = Year.from(now.atZone(zoneId))
        return buildList {
            for (month in 1..12) {
                val start = year.atMonth(month).atDay(1).atStartOfDay(zoneId).toInstant()
                val end = year.atMonth(month).atEndOfMonth().plusDays(1).atStartOfDay(zoneId).toInstant()
                add(TimelineBucket(year.atMonth(month).month.getDisplayName(TextStyle.SHORT, Locale.getDefault()), start.toEpochMilli(), end.toEpochMilli(), inclusiveEnd = false))
            }
        }
    }

    /**
     * One bucket per calendar year, from the year of the first span to the year of the last; spans
     * running from one year to two years later give three buckets. With no spans, a zero-length
     * span at fallbackStart yields a single bucket for that year.
     */
    private fun buildYears(zoneId: ZoneId, segments: List<PlaybackSpan>, fallbackStart: Long, now: Instant): List<TimelineBucket> {
        val safeSegments = segments.ifEmpty { listOf(PlaybackSpan(fallbackStart, fallbackStart)) }
        val start = safeSegments.minOfOrNull { it.startMillis } ?: fallbackStart
        val end = safeSegments.maxOfOrNull { it.endMillis } ?: now.toEpochMilli()
        val startYear = Instant.ofEpochMilli(start).atZone(zoneId).year
        val endYear = Instant.ofEpochMilli(end).atZone(zoneId).year
        if (startYear > endYear) return emptyList()
        return (startYear..endYear).map { year ->
            val yearAnchor = Year.of(year)
            val startInstant = yearAnchor.atDay(1).atStartOfDay(zoneId).toInstant()
            val endInstant = yearAnchor.plusYears(1).atDay(1).atStartOfDay(zoneId).toInstant()
            TimelineBucket(year.toString(), startInstant.toEpochMilli(), endInstant.toEpochMilli(), inclusiveEnd = false)
        }
    }

    /**
     * Callers pass the events of one song only, and the first event's id labels every segment.
     * After sorting by start, an event starting at or before the current end extends it, so
     * 10:00–10:05 and 10:05–10:07 become one segment from 10:00 to 10:07.
     */
    private fun mergeSegments(events: List<PlaybackEvent>): List<PlaybackSegment> {
        if (events.isEmpty()) return emptyList()
        val sorted = events.sortedBy(::getEventStart)
        val result = mutableListOf<PlaybackSegment>()
        val songId = sorted.first().songId
        var currentStart = getEventStart(sorted.first())
        var currentEnd = getEventEnd(sorted.first())
        for (index in 1 until sorted.size) {
            val event = sorted[index]
            val start = getEventStart(event)
            val end = getEventEnd(event)
            if (start <= currentEnd) {
                currentEnd = max(currentEnd, end)
            } else {
                result += PlaybackSegment(songId = songId, startMillis = currentStart, endMillis = currentEnd)
                currentStart = start
                currentEnd = end
            }
        }
        result += PlaybackSegment(songId = songId, startMillis = currentStart, endMillis = currentEnd)
        return result
    }

    /**
     * Merges the same way as mergeSegments but across songs and without ids. Also sorting by end
     * fixes the order when starts are equal.
     */
    private fun mergeSpans(segments: List<PlaybackSpan>): List<PlaybackSpan> {
        val sorted = segments.sortedWith(compareBy<PlaybackSpan> { it.startMillis }.thenBy { it.endMillis })
        if (sorted.isEmpty()) return emptyList()
        val result = mutableListOf<PlaybackSpan>()
        var currentStart = sorted.first().startMillis
        var currentEnd = sorted.first().endMillis
        for (index in 1 until sorted.size) {
            val segment = sorted[index]
            if (segment.startMillis <= currentEnd) {
                currentEnd = max(currentEnd, segment.endMillis)
            } else {
                result += PlaybackSpan(startMillis = currentStart, endMillis = currentEnd)
                currentStart = segment.startMillis
                currentEnd = segment.endMillis
            }
        }
        result += PlaybackSpan(startMillis = currentStart, endMillis = currentEnd)
        return result
    }

    /**
     * The gap is measured from the end of the session so far. Example: spans 10:00–10:20 and
     * 10:45–11:00 have a 25-minute gap and form one session with 35 minutes of listening and
     * playCount 2. A next span at 11:31 is 31 minutes after the session end and opens a new
     * session.
     */
    private fun groupSessions(segments: List<PlaybackSpan>): List<ListeningSessionAggregate> {
        if (segments.isEmpty()) return emptyList()
        val sorted = segments.sortedWith(compareBy<PlaybackSpan> { it.startMillis }.thenBy { it.endMillis })
        val sessions = mutableListOf<ListeningSessionAggregate>()
        var current = ListeningSessionAggregate(sorted.first().startMillis, sorted.first().endMillis, sorted.first().durationMillis, 1)
        for (index in 1 until sorted.size) {
            val segment = sorted[index]
            val gap = segment.startMillis - current.end
            if (gap <= sessionGapMillis) {
                current.end = max(current.end, segment.endMillis)
                current.totalDuration += segment.durationMillis
                current.playCount += 1
            } else {
                sessions += current
                current = ListeningSessionAggregate(segment.startMillis, segment.endMillis, segment.durationMillis, 1)
            }
        }
        sessions += current
        return sessions
    }

    /**
     * Walks the span from one local midnight to the next. Example: 23:30 to 00:45 gives 30 minutes
     * for the first day and 45 for the next.
     */
    private fun splitSegmentByDay(
        segment: PlaybackSpan,
        zoneId: ZoneId,
    ): List<PlaybackStatsRepository.DaySlice> {
        if (segment.durationMillis <= 0L) return emptyList()
        val result = mutableListOf<DaySlice>()
        var cursor = segment.startMillis
        while (cursor < segment.endMillis) {
            val currentInstant = Instant.ofEpochMilli(cursor).atZone(zoneId)
            val currentDay = currentInstant.toLocalDate()
            val nextBoundary = currentDay.plusDays(1).atStartOfDay(zoneId).toInstant().toEpochMilli()
            val segmentEnd = minOf(segment.endMillis, nextBoundary)
            val duration = max(segmentEnd - cursor, 0L)
            if (duration > 0L) {
                result += DaySlice(currentDay, duration)
            }
            cursor = segmentEnd
        }
        return result
    }

    /**
     * Each bucket gets the milliseconds of all spans overlapping it, plus a play count built from
     * each span's fraction inside the bucket. Example: a 60-minute span with 45 minutes in one
     * bucket and 15 in the next adds 0.75 and 0.25, which round to 1 and 0 if nothing else falls
     * there.
     */
    private fun computeBucketTotals(
        buckets: List<TimelineBucket>,
        segments: List<PlaybackSpan>,
    ): List<TimelineEntry> {
        if (buckets.isEmpty()) return emptyList()
        val totals = LongArray(buckets.size)
        val fractionalCounts = DoubleArray(buckets.size)
        segments.forEach { segment ->
            val duration = segment.durationMillis
            if (duration <= 0L) return@forEach
            buckets.forEachIndexed { index, bucket ->
                val lastValid = if (bucket.inclusiveEnd) bucket.endMillis + 1 else bucket.endMillis
                val overlapStart = max(segment.startMillis, bucket.startMillis)
                val overlapEnd = min(segment.endMillis, lastValid)
                val overlap = max(overlapEnd - overlapStart, 0L)
                if (overlap <= 0L) return@forEachIndexed
                totals[index] += overlap
                fractionalCounts[index] += overlap.toDouble() / duration.toDouble()
            }
        }
        return buckets.mapIndexed { index, bucket ->
            TimelineEntry(bucket.label, totals[index], fractionalCounts[index].roundToInt())
        }
    }

    /**
     * Cuts spans into slices of bucketSizeMinutes within each local day, 288 slices for five
     * minutes. Slices are summed both across all days and per calendar date.
     */
    private fun buildDayDistribution(
        segments: List<PlaybackSpan>,
        zoneId: ZoneId,
        range: TimeRange,
        periodStart: Long?,
        periodEnd: Long,
        bucketSizeMinutes: Int = 5,
    ): PlaybackStatsRepository.DayListeningDistribution? {
        if (segments.isEmpty()) return null
        val bucketMillis = TimeUnit.MINUTES.toMillis(bucketSizeMinutes.toLong())
        val bucketCount = maxOf((TimeUnit.DAYS.toMinutes(1) / bucketSizeMinutes).toInt(), 1)
        val globalBuckets = LongArray(bucketCount)
        val perDay = mutableMapOf<LocalDate, LongArray>()
        segments.forEach { segment ->
            var cursor = segment.startMillis
            while (cursor < segment.endMillis) {
                val currentInstant = Instant.ofEpochMilli(cursor).atZone(zoneId)
                val currentDay = currentInstant.toLocalDate()
                val dayStart = currentDay.atStartOfDay(zoneId).toInstant().toEpochMilli()
                // Example: 10:07 is 607 minutes after midnight, giving index 121 and a slice
                // ending at 10:10. The index is clamped, so minutes past 24 hours on a longer day
                // go to the last bucket.
                val bucketIndex = ((cursor - dayStart) / bucketMillis).toInt().coerceIn(0, bucketCount - 1)
                val bucketEnd = dayStart + (bucketIndex * bucketMillis) + bucketMillis
                val sliceEnd = minOf(segment.endMillis, bucketEnd)
                val sliceDuration = max(sliceEnd - cursor, 0L)
                if (sliceDuration > 0L) {
                    globalBuckets[bucketIndex] += sliceDuration
                    val dayBuckets = perDay.getOrPut(currentDay) { LongArray(bucketCount) }
                    dayBuckets[bucketIndex] += sliceDuration
                }
                // When the clamped bucket ended before the cursor, the slice is empty and the
                // cursor jumps to the span end, which ends the loop. Otherwise the cursor moves to
                // the slice end.
                cursor = if (sliceEnd <= cursor) segment.endMillis else sliceEnd
            }
        }
        // Only non-empty slices are listed; each covers minutes from startMinute up to, but not
        // including, endMinuteExclusive after midnight.
        val buckets = globalBuckets.indices.mapNotNull { index ->
            val duration = globalBuckets[index]
            if (duration <= 0L) return@mapNotNull null
            DailyListeningBucket(
                startMinute = index * bucketSizeMinutes,
                endMinuteExclusive = (index + 1) * bucketSizeMinutes,
                totalDurationMs = duration,
            )
        }
        if (buckets.isEmpty()) return null
        // For the week range, the period start is the Monday of the current week, so the days
        // below run from Monday to Sunday; for the day range, it is today.
        val refDate = when {
            periodStart != null -> Instant.ofEpochMilli(periodStart).atZone(zoneId).toLocalDate()
            segments.minOfOrNull { it.startMillis } != null -> Instant.ofEpochMilli(segments.minOf { it.startMillis }).atZone(zoneId).toLocalDate()
            else -> Instant.ofEpochMilli(periodEnd).atZone(zoneId).toLocalDate()
        }

        val dayRange = when (range) {
            TimeRange.DAY -> listOf(refDate)
            TimeRange.WEEK -> {
                val monday = refDate
                (0..6).map { monday.plusDays(it.toLong()) }
            }

            else -> perDay.keys.sorted()
        }
        return DayListeningDistribution(
            bucketSizeMinutes = bucketSizeMinutes,
            buckets = buckets,
            maxBucketDurationMs = buckets.maxOf { it.totalDurationMs }.coerceAtLeast(0L),
            days = dayRange.map { day ->
                val dayDurations = perDay[day]
                // A day with no listening keeps its place in the list, with empty buckets and a
                // zero total; dates with listening outside dayRange are not listed.
                val dayBuckets = dayDurations?.indices?.mapNotNull { index ->
                    val duration = dayDurations[index]
                    if (duration <= 0L) return@mapNotNull null
                    DailyListeningBucket(
                        startMinute = index * bucketSizeMinutes,
                        endMinuteExclusive = (index + 1) * bucketSizeMinutes,
                        totalDurationMs = duration,
                    )
                }.orEmpty()
                DailyListeningDay(
                    date = day,
                    buckets = dayBuckets,
                    totalDurationMs = dayDurations?.sum() ?: 0L,
                )
            },
        )
    }

    /**
     * Primary artists come first. Names are trimmed, blanks dropped and duplicates removed
     * case-insensitively, keeping the first spelling. With no usable names, the display artist is
     * used, and otherwise Unknown Artist.
     */
    private fun getSongArtists(song: Song?): List<String> {
        if (song == null) return listOf("Unknown Artist")
        return song.artists
            .sortedByDescending { it.isPrimary }
            .map { it.name.trim() }
            .filter { it.isNotBlank() }
            .distinctBy { normalizeKey(it) }
            .ifEmpty {
                listOf(song.displayArtist?.trim()?.takeIf { it.isNotBlank() } ?: "Unknown Artist")
            }
    }

    /**
     * Locale.ROOT keeps lowercasing independent of the device language.
     */
    private fun normalizeKey(value: String): String {
        return value.trim().lowercase(Locale.ROOT)
    }

    /**
     * Also works on events that were never normalized. The end is the explicit end or timestamp,
     * clamped at 0. The start is the explicit start, or the end minus the duration, clamped into
     * 0..end.
     */
    private fun getEventStart(event: PlaybackEvent): Long {
        val end = max(event.endTimestamp ?: event.timestamp, 0L)
        val start = max(event.startTimestamp ?: max(end - event.durationMs, 0L), 0L)
        return minOf(start, end)
    }

    /**
     * Never earlier than the start, so an end before the start yields a zero-length event.
     */
    private fun getEventEnd(event: PlaybackEvent): Long {
        val start = getEventStart(event)
        return max(event.endTimestamp ?: event.timestamp, start)
    }

    /**
     * Listening milliseconds that fall on one local calendar date.
     */
    private data class DaySlice(
        val date: LocalDate,
        val durationMs: Long,
    )

    /**
     * A half-open interval from startMillis to endMillis with a display label; inclusiveEnd makes
     * the end millisecond count too.
     */
    private data class TimelineBucket(
        val label: String,
        val startMillis: Long,
        val endMillis: Long,
        val inclusiveEnd: Boolean,
    )

    /**
     * One song's merged segments credited to one artist, before the grouping by artist.
     */
    private data class ArtistSongPlayback(
        val artist: String,
        val songId: String,
        val segments: List<PlaybackSegment>,
    )

    /**
     * The fields are mutable so groupSessions can grow the current session in place. totalDuration
     * sums listening time, and playCount counts merged spans.
     */
    private data class ListeningSessionAggregate(
        var start: Long,
        var end: Long,
        var totalDuration: Long,
        var playCount: Int,
    )

    companion object {
        /**
         * 730 days in milliseconds, 63,072,000,000.
         */
        const val RETENTION_MILLIS = 730L * 24L * 60L * 60L * 1000L
    }

    /**
     * timestamp holds the end of the play. When startTimestamp or endTimestamp is null,
     * normalizeEvent and getEventStart derive them from timestamp and durationMs.
     */
    data class PlaybackEvent(
        val songId: String,
        val timestamp: Long,
        val durationMs: Long,
        val startTimestamp: Long? = null,
        val endTimestamp: Long? = null,
    )

    /**
     * A merged run of plays of one song; durationMillis is never negative.
     */
    private data class PlaybackSegment(
        val songId: String,
        val startMillis: Long,
        val endMillis: Long,
    ) {
        val durationMillis: Long
            get() = max(endMillis - startMillis, 0L)
    }

    /**
     * A merged listening interval that belongs to no particular song.
     */
    private data class PlaybackSpan(
        val startMillis: Long,
        val endMillis: Long,
    ) {
        val durationMillis: Long
            get() = max(endMillis - startMillis, 0L)
    }

    /**
     * playCount counts merged segments, not raw events.
     */
    data class SongPlaybackSummary(
        val songId: String,
        val title: String,
        val artist: String,
        val albumArtUri: String?,
        val totalDurationMs: Long,
        val playCount: Int,
    )

    data class ArtistPlaybackSummary(
        val artist: String,
        val totalDurationMs: Long,
        val playCount: Int,
        val uniqueSongs: Int,
    )

    data class AlbumPlaybackSummary(
        val album: String,
        val albumArtUri: String?,
        val totalDurationMs: Long,
        val playCount: Int,
        val uniqueSongs: Int,
    )

    data class GenrePlaybackSummary(
        val genre: String,
        val totalDurationMs: Long,
        val playCount: Int,
        val uniqueArtists: Int,
    )

    /**
     * playCount is the rounded sum of the span fractions that fall inside the bucket.
     */
    data class TimelineEntry(
        val label: String,
        val totalDurationMs: Long,
        val playCount: Int,
    )

    /**
     * Minutes since local midnight.
     */
    data class DailyListeningBucket(
        val startMinute: Int,
        val endMinuteExclusive: Int,
        val totalDurationMs: Long,
    )

    data class DailyListeningDay(
        val date: LocalDate,
        val buckets: List<DailyListeningBucket>,
        val totalDurationMs: Long,
    )

    /**
     * buckets sum all days together, and maxBucketDurationMs is the largest of those sums.
     */
    data class DayListeningDistribution(
        val bucketSizeMinutes: Int,
        val buckets: List<DailyListeningBucket>,
        val maxBucketDurationMs: Long,
        val days: List<DailyListeningDay>,
    )

    /**
     * startTimestamp is null only for the ALL range when there are no events; endTimestamp is the
     * instant the summary was computed for.
     */
    data class PlaybackStatsSummary(
        val range: TimeRange,
        val startTimestamp: Long?,
        val endTimestamp: Long,
        val totalDurationMs: Long,
        val totalPlayCount: Int,
        val uniqueSongs: Int,
        val averageDailyDurationMs: Long,
        val songs: List<SongPlaybackSummary>,
        val topSongs: List<SongPlaybackSummary>,
        val topGenres: List<GenrePlaybackSummary>,
        val timeline: List<TimelineEntry>,
        val topArtists: List<ArtistPlaybackSummary>,
        val topAlbums: List<AlbumPlaybackSummary>,
        val activeDays: Int,
        val longestStreakDays: Int,
        val totalSessions: Int,
        val averageSessionDurationMs: Long,
        val longestSessionDurationMs: Long,
        val averageSessionsPerDay: Double,
        val dayListeningDistribution: DayListeningDistribution?,
        val peakTimeline: TimelineEntry?,
        val peakDayLabel: String?,
        val peakDayDurationMs: Long,
    )

    data class PlaybackHistoryEntry(
        val songId: String,
        val timestamp: Long,
    )
}
