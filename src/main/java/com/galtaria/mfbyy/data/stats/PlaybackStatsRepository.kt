package com.galtaria.mfbyy.data.stats

import app.data.stats.PlaybackStatsRepository.PlaybackEvent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The play events kept in [file] (JSON), read once and written back after each change. */
class PlaybackStatsRepository(
    private val file: File,
) {
    private val gson = Gson()
    private val eventsType = object : TypeToken<List<PlaybackEvent>>() {}.type
    private var events: List<PlaybackEvent> = if (file.exists()) gson.fromJson(file.readText(), eventsType) ?: emptyList() else emptyList()

    /** Applies [transform] to a copy of the events; true when the result differs. */
    @Synchronized
    private fun updateEvents(transform: (MutableList<PlaybackEvent>) -> List<PlaybackEvent>): Boolean {
        val updated = transform(events.toMutableList())
        if (updated == events) return false
        events = updated
        return true
    }

    @Synchronized
    private fun saveEvents() = file.writeText(gson.toJson(events, eventsType))

    suspend fun recordPlayback(songId: String, endMs: Long, playDurationMs: Long) {
        withContext(Dispatchers.IO) {
            // Blank ids are ignored and nothing is saved.
            if (songId.isBlank()) return@withContext
            val end = endMs.coerceAtLeast(0L)
            val duration = playDurationMs.coerceAtLeast(0L)
            // Clamped so a duration longer than the end time cannot give a negative start, e.g.
            // end 3000, duration 5000 gives start 0.
            val start = (end - duration).coerceAtLeast(0L)
            val incoming = PlaybackEvent(songId, end, duration, start, end)
            val changed = updateEvents { list ->
                // Drop events older than the retention window, measured from the new event's time.
                val cutoff = eventTimeMs(incoming) - RETENTION_MS
                // When the new event is younger than the retention window, the cutoff is not
                // positive and nothing is pruned.
                if (cutoff > 0L) {
                    list.removeAll { eventTimeMs(it) < cutoff }
                }
                list.add(incoming)
                list
            }
            if (changed) {
                saveEvents()
            }
        }
    }


    suspend fun topPlayCounts(limit: Int): List<PlayCount> {
        return withContext(Dispatchers.IO) {
            if (limit <= 0) return@withContext emptyList()
            // Caps the result at 5000 events, newest first.
            val safeLimit = limit.coerceAtMost(5000)
            events.asSequence()
                .sortedByDescending { it.timestamp }
                .take(safeLimit)
                .map { PlayCount(it.songId, it.timestamp.coerceAtLeast(0L)) }
                .toList()
        }
    }

    private fun eventTimeMs(event: PlaybackEvent): Long {
        // Prefers the event timestamp, falling back to the end time.
        return when {
            event.timestamp > 0L -> event.timestamp
            event.end > 0L -> event.end
            else -> 0L
        }
    }

    companion object {
        /** Events older than this (730 days, the listening history's retention) are dropped. */
        const val RETENTION_MS = app.data.stats.PlaybackStatsRepository.RETENTION_MILLIS
    }
}

/** A song's play, as topPlayCounts lists them: the song and when the play ended. */
data class PlayCount(val songId: String, val timestamp: Long)

private val PlaybackEvent.end: Long get() = endTimestamp ?: 0L
