package unnamed

/**
 * The listening session of one song: time heard so far ([accumulatedMs]), when it started (wall
 * clock), and, while it plays, the elapsed-realtime mark its running stretch started at.
 */
class ListeningSession(
    private val songId: String,
    private var accumulatedMs: Long,
    private val startWallMs: Long,
    private var positionMs: Long,
    private var pausedAtWallMs: Long,
    private var resumedAtElapsed: Long,
    private var lastUpdateWallMs: Long,
    private var paused: Boolean,
    val isPending: Boolean,
) {
    fun songId() = songId
    fun accumulatedMs() = accumulatedMs
    fun startWallMs() = startWallMs
    fun pausedAtWallMs() = pausedAtWallMs
    fun resumedAtElapsed() = resumedAtElapsed
    fun isPaused() = paused

    fun setAccumulatedMs(ms: Long) { accumulatedMs = ms }
    fun addElapsedMs(ms: Long) { accumulatedMs += ms }
    fun setResumedAtElapsed(elapsed: Long) { resumedAtElapsed = elapsed }
    fun setPositionMs(ms: Long) { positionMs = ms }
    fun setLastUpdateWallMs(ms: Long) { lastUpdateWallMs = ms }

    /** Pausing marks the wall time it paused at. */
    fun setPaused(paused: Boolean) {
        if (paused && !this.paused) pausedAtWallMs = System.currentTimeMillis()
        this.paused = paused
    }
}
