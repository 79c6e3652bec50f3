package com.galtaria.mfbyy.data.stats

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlaybackStatsRepository(
) {
    private val eventsType = object : TypeToken<List<PlaybackEvent>>() {}.type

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
}
