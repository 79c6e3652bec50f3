/*
 * Keeps a bounded, expiring buffer of diagnostic events for one session and can wrap suspend
 * blocks in async trace sections. startSession must succeed before record or traceSection do
 * anything. Each record and snapshot re-checks expiry under the lock and wipes all state once it
 * has passed. Events, counters and session fields change only while holding lock, while enabled is
 * read without it as a quick early exit.
 */
package unnamed

import android.os.Build
import android.os.SystemClock
import android.os.Trace
import java.util.ArrayDeque
import java.util.concurrent.atomic.AtomicInteger

internal object DiagnosticRecorder {
  data class DiagnosticEvent(
    val elapsedRealtimeMs: Long,
    val type: String,
    val name: String,
    val details: Map<String, String>
  )

  data class Snapshot(
    val enabled: Boolean,
    val sessionStartedEpochMs: Long?,
    val expiresAtEpochMs: Long?,
    val droppedEventCount: Long,
    val events: List<DiagnosticEvent>
  )

  /**
   * Once 120 events are held, each new one evicts the oldest.
   */
  private const val maxEvents = 120
  private const val maxDetailEntries = 8
  private const val maxTextLength = 240

  private val lock = Any()
  private val traceCookie = AtomicInteger()
  private val events = ArrayDeque<DiagnosticEvent>(maxEvents)

  @Volatile
  private var enabled: Boolean = false

  @Volatile
  private var sessionId: Long? = null

  @Volatile
  private var expiresAtEpochMs: Long? = null

  /**
   * Not volatile, as it is read and written only inside lock.
   */
  private var droppedEventCount: Long = 0

  fun isEnabled(): Boolean = enabled

  /**
   * Keeps the first 8 entries in map iteration order. Keys that become equal after cutting to 80
   * characters collapse into one entry, and the later value wins.
   */
  fun sanitizeDetails(details: Map<String, String>): Map<String, String> {
    if (details.isEmpty()) return emptyMap()

    return details.entries
      .take(maxDetailEntries)
      .associate { (key, value) ->
        key.take(80) to value.take(maxTextLength)
      }
  }

  suspend fun <T> traceSection(name: String, block: suspend () -> T): T {
    // Async trace sections need API 29. The fresh cookie lets overlapping sections with the same
    // name end separately.
    if (!enabled || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return block()

    val sectionName = name.take(120)
    val cookie = traceCookie.incrementAndGet()
    Trace.beginAsyncSection(sectionName, cookie)
    return try {
      block()
    } finally {
      // Runs even when block throws or is cancelled, so every begun section is closed.
      Trace.endAsyncSection(sectionName, cookie)
    }
  }

  fun record(
    type: String,
    name: String,
    details: Map<String, String> = emptyMap(),
    elapsedRealtimeMs: Long = SystemClock.elapsedRealtime(),
    epochMs: Long = System.currentTimeMillis()
  ) {
    // Unlocked early exit. The locked check below also tests expiry.
    if (!enabled) return

    synchronized(lock) {
      // An expired session is wiped here, so old events are never kept past their deadline.
      if (!isEnabled(epochMs)) {
        reset()
        return
      }

      // Keep only the newest events and count the ones pushed out.
      if (events.size >= maxEvents) {
        events.pollFirst()
        droppedEventCount += 1L
      }

      events.addLast(
        DiagnosticEvent(
          elapsedRealtimeMs = elapsedRealtimeMs,
          type = type.take(80),
          name = name.take(80),
          details = sanitizeDetails(details)
        )
      )
    }
  }

  fun recordLagMark(
    note: String? = null,
    elapsedRealtimeMs: Long = SystemClock.elapsedRealtime(),
    epochMs: Long = System.currentTimeMillis()
  ) {
    // A null or blank note records the mark with no details.
    val details = note?.takeIf(String::isNotBlank)
      ?.let { mapOf("note" to it) }
      ?: emptyMap()
    record(
      type = "user_mark",
      name = "lag_mark",
      details = details,
      elapsedRealtimeMs = elapsedRealtimeMs,
      epochMs = epochMs
    )
  }

  fun startSession(
    active: Boolean,
    id: Long?,
    expiresAt: Long?,
    nowMs: Long = System.currentTimeMillis()
  ): Boolean {
    synchronized(lock) {
      // With expiresAt = 1000 and nowMs = 1000 the session counts as expired, so all state is
      // reset and false is returned.
      val activeFlag = active && id != null && expiresAt != null && nowMs < expiresAt
      if (!activeFlag) {
        reset()
        return false
      }

      // A different session starts with an empty event buffer.
      if (sessionId != id || expiresAtEpochMs != expiresAt) {
        events.clear()
        droppedEventCount = 0L
      }

      sessionId = id
      expiresAtEpochMs = expiresAt
      enabled = true
      return true
    }
  }

  fun snapshot(nowMs: Long = System.currentTimeMillis()): Snapshot {
    synchronized(lock) {
      // After expiry the snapshot reports enabled = false, null session fields and no events.
      if (!isEnabled(nowMs)) reset()
      return Snapshot(
        enabled = enabled,
        sessionStartedEpochMs = sessionId,
        expiresAtEpochMs = expiresAtEpochMs,
        droppedEventCount = droppedEventCount,
        events = events.toList()
      )
    }
  }

  fun reset() {
    synchronized(lock) {
      enabled = false
      sessionId = null
      expiresAtEpochMs = null
      droppedEventCount = 0L
      events.clear()
    }
  }

  private fun isEnabled(nowMs: Long): Boolean {
    if (!enabled) return false
    val expiresAt = expiresAtEpochMs ?: return false
    return nowMs < expiresAt
  }
}
