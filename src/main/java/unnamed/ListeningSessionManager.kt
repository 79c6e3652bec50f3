/*
 * Tracks one listening session at a time, adding up played time from monotonic-clock stretches
 * while not paused. Ending a session of at least five seconds prepends a history entry to an
 * in-memory flow capped at 500 entries, then persists it in the background to the daily mix and
 * the stats repository. refreshStats prunes old events and reloads that history from the
 * repository. Session and pending-id changes run under the instance lock, and starting a new
 * session always ends the current one first.
 */
package unnamed

import android.os.SystemClock
import com.galtaria.mfbyy.data.DailyMixManager
import app.data.stats.PlaybackStatsRepository
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow as ReadOnlyState
import kotlinx.coroutines.flow.asStateFlow

class ListeningSessionManager(
    private val dailyMixManager: DailyMixManager,
    private val statsRepository: PlaybackStatsRepository,
) {
    /**
     * The SupervisorJob keeps one failed persistence launch from cancelling the others on this
     * scope.
     */
    private val ioScope = CoroutineScope(SupervisorJob() + DispatcherProvider.io())
    /**
     * Replaced only when it is null or its Job is no longer active; release sets it back to null.
     */
    private var scope: CoroutineScope? = null
    private var currentSession: ListeningSession? = null
    
    /**
     * When a new session's id matches this value, the session is built with a true last argument
     * and the value is cleared; endSession also clears it for the song it ends.
     */
    private var pendingSongId: String? = null

    private val statsState = MutableStateFlow<List<PlaybackStatsRepository.PlaybackHistoryEntry>>(emptyList())
    val statsFlow: ReadOnlyState<List<PlaybackStatsRepository.PlaybackHistoryEntry>> = statsState.asStateFlow()

    fun refreshStats(coroutineScope: CoroutineScope) {
        val activeScope = scope
        // A context with no Job counts as inactive, because null is not true.
        if (activeScope == null || activeScope.coroutineContext[Job]?.isActive != true) {
            scope = coroutineScope
        }
        // toDays truncates, so a retention of 36 hours would prune at 1 day.
        coroutineScope.launch(DispatcherProvider.io()) {
            statsRepository.pruneOldEvents(TimeUnit.MILLISECONDS.toDays(PlaybackStatsRepository.RETENTION_MILLIS).toInt())
            // Newest first, as endSession prepends new entries.
            statsState.value = statsRepository.getNormalizedEvents().asReversed().take(500)
                .map { PlaybackStatsRepository.PlaybackHistoryEntry(it.songId, it.timestamp) }
        }
    }

    @Suppress("unused")
    @Synchronized
    fun startSession(songId: String?, durationMs: Long, wallStartMs: Long, paused: Boolean) {
        startNewSession(songId, durationMs, wallStartMs, 0L, paused)
    }

    @Suppress("unused")
    @Synchronized
    fun resumeOrStartSession(songId: String?, durationMs: Long, wallStartMs: Long, currentPositionMs: Long, paused: Boolean) {
        // A null or blank id only ends the current session and starts none.
        val normalizedId = songId?.takeUnless { StringUtils.isBlank(it) }
        if (normalizedId == null) {
            endSession()
            return
        }

        val session = currentSession
        // For the same song, the running stretch is folded in before the paused flag changes, so
        // it is judged by the old state. The stretch clock then restarts at now, so that time is
        // not counted twice.
        if (session != null && session.songId() == normalizedId) {
            val elapsedNow = SystemClock.elapsedRealtime()
            accumulateTime(session, elapsedNow)
            session.setPaused(paused)
            session.setResumedAtElapsed(elapsedNow)
            session.setPositionMs(maxOf(currentPositionMs, 0L))
            session.setLastUpdateWallMs(System.currentTimeMillis())
            return
        }

        startNewSession(normalizedId, durationMs, wallStartMs, currentPositionMs, paused)
    }

    @Suppress("unused")
    @Synchronized
    fun flushSession() {
        endSession()
    }

    @Synchronized
    fun addElapsedTime(elapsedMs: Long) {
        val session = currentSession ?: return
        // Only positive amounts are added, so TIME_UNSET and other negative values are ignored.
        if (elapsedMs <= 0L || elapsedMs == TIME_UNSET) return
        session.addElapsedMs(elapsedMs)
    }

    @Suppress("unused")
    @Synchronized
    fun setPendingSongId(id: String) {
        pendingSongId = id
    }

    @Synchronized
    fun onSongChanged(id: String?, duration: Long, wallStartMs: Long, paused: Boolean) {
        // Resumes the session if the id is unchanged; otherwise it starts a new one at position 0.
        resumeOrStartSession(id, duration, wallStartMs, 0L, paused)
    }

    @Synchronized
    fun release() {
        // The true flag reaches only persistListeningSession, not the session's own paused state.
        endSession(true)
        scope = null
    }

    /**
     * Example: with resumedAtElapsed 10000 and now 13500, 3500 ms is added; a now earlier than the
     * resume time adds nothing.
     */
    fun accumulateTime(session: ListeningSession, nowElapsedRealtime: Long) {
        // Only a playing stretch counts: it ran from resumedAtElapsed until now.
        if (!session.isPaused()) {
            val delta = maxOf(nowElapsedRealtime - session.resumedAtElapsed(), 0L)
            if (delta > 0) {
                session.setAccumulatedMs(session.accumulatedMs() + delta)
            }
        }
    }

    fun endSession(paused: Boolean = false) {
        synchronized(this) {
            val session = currentSession ?: return
            val nowElapsedRealtime = SystemClock.elapsedRealtime()
            val nowWallMs = System.currentTimeMillis()
            
            accumulateTime(session, nowElapsedRealtime)

            val elapsedMs = maxOf(session.accumulatedMs(), 0L)
            // Shorter sessions leave no history entry and are not persisted, but they are still
            // cleared below.
            if (elapsedMs >= MIN_SESSION_MS) {
                // The end time is now while playing, the recorded pause time if one exists, and
                // otherwise the start plus the played time.
                val rawEndMs = when {
                    !session.isPaused() -> nowWallMs
                    session.pausedAtWallMs() > 0L -> session.pausedAtWallMs()
                    else -> session.startWallMs() + elapsedMs
                }
                // Clamps the end to at least the start (never below 0) and at most now. Example:
                // start 1000 and played 6000 give 7000, which becomes 6500 if now is 6500.
                val boundedEndMs = maxOf(rawEndMs, maxOf(session.startWallMs(), 0L))
                val endedAt = minOf(boundedEndMs, nowWallMs)
                val sessionSongId = session.songId()

                val entry = PlaybackStatsRepository.PlaybackHistoryEntry(sessionSongId, endedAt)
                // Retry until the new entry is prepended atomically, keeping at most 500 entries.
                do {
                    val currentEntries = statsState.value
                    val nextEntries = (
                        listOf(entry) + currentEntries).take(
                        500
                    )
                } while (!statsState.compareAndSet(currentEntries, nextEntries))

                // Runs asynchronously; a failure is only logged, so callers never see it.
                persistListeningSession(sessionSongId, elapsedMs, endedAt, paused)
            }

            currentSession = null
            if (pendingSongId == session.songId()) {
                pendingSongId = null
            }
        }
    }

    @Synchronized
    private fun startNewSession(songId: String?, durationMs: Long, wallStartMs: Long, currentPositionMs: Long, paused: Boolean) {
        endSession()
        // endSession runs before this check, so a blank id still ends the current session.
        val normalizedId = songId?.takeUnless { StringUtils.isBlank(it) } ?: return

        val elapsedStart = SystemClock.elapsedRealtime()
        val wallStart = System.currentTimeMillis()

        currentSession = ListeningSession(
            normalizedId,
            0L,
            wallStart,
            maxOf(currentPositionMs, 0L),
            0L,
            elapsedStart,
            wallStart,
            paused,
            pendingSongId == normalizedId
        )

        if (pendingSongId == normalizedId) {
            pendingSongId = null
        }
    }

    private fun persistListeningSession(songId: String, playedMs: Long, endedAtMs: Long, paused: Boolean) {
        ioScope.launch {
            // Exceptions from either update are caught here and logged, not rethrown.
            runCatching {
                syncSongStats(songId, playedMs, endedAtMs)
            }.onFailure {
                AppLogger.LogFactory.error(it, "Failed to persist listening session for song=%s", songId)
            }
        }
    }

    private suspend fun syncSongStats(songId: String, playedMs: Long, endedAtMs: Long): Any? {
        dailyMixManager.updateDailyMix(songId, playedMs, endedAtMs)
        // The start time is derived as endedAtMs minus playedMs; for example, an end of 60000 with
        // 20000 played gives 40000.
        return statsRepository.recordPlayback(songId, endedAtMs - playedMs, playedMs)
    }

    companion object {
        private const val MIN_SESSION_MS = 5000L
        private const val TIME_UNSET = -9223372036854775807L
    }
}
