/*
 * Routes play/pause, seek, skip, repeat and queue changes either to a Cast session, when it has a
 * remote media client, or to the local Media3 player, preferring a connected MediaController over
 * the holder's player. Playback state and position are published as StateFlows; the position is
 * polled only while it has subscribers, and each reported value passes through resolvePosition.
 * That method can hold back a seek hint or a restored pending position until the player catches
 * up. beginLoad hands out one token per prepared media id, and hints and pending positions apply
 * only while their token is the current one. Work launched on scope does not start until
 * attachScope is called, and release detaches it again.
 */
package unnamed

import android.content.Context
import android.os.PowerManager
import android.os.SystemClock
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import com.google.android.gms.cast.MediaStatus
import com.galtaria.mfbyy.data.model.Song
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Collaborators come from the caller; context is used only to look up the PowerManager.
 */
class PlayerController(
    private val playerProvider: PlayerHolder,
    val cacheSettings: CacheSettings,
    private val castState: CastStateHolder,
    private val musicPlayer: MusicPlayer,
    private val context: Context
) {

    companion object

    /**
     * Registered controllers in registration order, compared by identity; when the active one is
     * removed, the last remaining one takes over.
     */
    private val controllers = mutableListOf<MediaController>()
    /**
     * Most recently registered controller; null until registerController is given one, and after
     * it is given null.
     */
    var mediaController: MediaController? = null
        private set

    private val playbackState = MutableStateFlow(PlayerState())
    val playbackStateFlow = playbackState.asStateFlow()

    /**
     * Latest position in milliseconds; its subscriptionCount starts and stops the poll loop in
     * observeCastEvents.
     */
    internal val position = MutableStateFlow(0L)
    val positionStateFlow = position.asStateFlow()

    /**
     * Read here only by pollIntervalMs.
     */
    private val isScrubbing = MutableStateFlow(false)

    /**
     * Read on every loop iteration, so a change in screen or scrubbing state takes effect from the
     * next delay.
     */
    internal val pollIntervalMs: Long
        get() {
            return if (!powerManager.isInteractive) 1000 else if (isScrubbing.value) 250 else 1000
        }

    /**
     * Set by attachScope and cleared by release. While it is null, every scope?.launch here is
     * skipped: polling, Cast seek follow-ups, repeat-mode saves and snapshot saves. replaceQueue
     * returns early.
     */
    private var scope: CoroutineScope? = null
    /**
     * Invoked through refreshThrottled, at most once every 2.5 s.
     */
    private var onRefresh: (() -> Unit)? = null

    /**
     * Delayed follow-up after a Cast seek; each new seek cancels it, so only the latest one clears
     * castDiscovering.
     */
    private var seekJob: Job? = null

    /**
     * While this job is active, replaceQueue ignores new calls.
     */
    private var queueUpdateJob: Job? = null
    /**
     * Stamped when a queue job finishes; replaceQueue ignores calls made within 400 ms of it.
     */
    private var lastSeekAtMs: Long = 0L
    private var lastRefreshAtMs: Long = 0L

    /**
     * Looked up once, on first read, without locking.
     */
    val powerManager: PowerManager by lazy(LazyThreadSafetyMode.NONE) {
        context.getSystemService(Context.POWER_SERVICE) as PowerManager
    }

    /**
     * Passing null drops every registered controller. A controller that is already listed is moved
     * to the end rather than added twice.
     */
    fun registerController(newController: MediaController?) {
        if (newController == null) {
            controllers.clear()
            mediaController = null
            return
        }

        controllers.removeAll { it === newController }
        controllers.add(newController)
        mediaController = newController
    }

    /**
     * Removing a controller that is not active leaves mediaController unchanged. Removing the
     * active one falls back to the last remaining controller, or to null when none remain.
     */
    fun removeController(oldController: MediaController?) {
        if (oldController == null) return
        controllers.removeAll { it === oldController }
        if (mediaController === oldController) {
            mediaController = controllers.lastOrNull()
        }
    }

    /**
     * The controller is used only while it reports isConnected; otherwise commands go to the
     * holder's player.
     */
    internal val player: Player
        get() {
            val ctrl = mediaController
            if (ctrl != null && ctrl.isConnected) return ctrl
            return playerProvider.player
        }

    /**
     * Active means playing, or intending to play (playWhenReady) while neither IDLE nor ENDED, for
     * example while buffering. An empty timeline or playbackBlocked gives false.
     */
    internal fun isPlaybackActive(player: Player): Boolean {
        if (playbackBlocked) return false
        if (player.mediaItemCount <= 0) return false
        if (player.isPlaying) return true
        return player.playWhenReady &&
            player.playbackState != Player.STATE_IDLE &&
            player.playbackState != Player.STATE_ENDED
    }

    /**
     * A full list of media items plus the index to start at. computeReplacementAsync builds it off
     * the main thread, and applyReplacementToPlayer applies it.
     */
    data class PreparedQueueReplacement(
        val mediaItems: List<MediaItem>,
        val targetIndex: Int
    )

    /**
     * Items before and after the current index; the current item is in neither list, so
     * tryApplySegments can replace around it.
     */
    data class PreparedQueueSegments(
        val beforeCurrent: List<MediaItem>,
        val afterCurrent: List<MediaItem>
    )

    /**
     * Cancels every tracked job and drops scope and callback; attachScope must be called again
     * before polling or queue updates can run.
     */
    fun release() {
        cancelPollJob()
        seekJob?.cancel()
        seekJob = null
        queueUpdateJob?.cancel()
        queueUpdateJob = null
        scope = null
        onRefresh = null
    }

    /**
     * Media id last passed to beginLoad; with currentToken it lets repeated calls for the same id
     * reuse one token.
     */
    private var lastPreparedMediaId: String? = null
    /**
     * Token of the current load; 0 means nothing is loaded.
     */
    private var currentToken: Long = 0
    /**
     * Next token to issue. It starts at 1 and only grows, so no token is reused; trySetPending
     * reads it to tell whether any load has happened yet.
     */
    private var nextToken: Long = 1
    /**
     * Position restored from the queue snapshot for one media id. It counts only once pendingToken
     * equals the current token.
     */
    private var pendingMediaId: String? = null
    private var pendingPositionMs: Long? = null
    private var pendingToken: Long? = null
    /**
     * Position from a local seek, bound to the load token it was made under and timestamped so
     * resolvePosition can let it expire after 4 s.
     */
    private var hintMediaId: String? = null
    private var hintPositionMs: Long? = null
    private var hintItemId: Long? = null
    private var hintTimestampMs: Long = 0

    private var playbackBlocked: Boolean = false
    private var pollJob: Job? = null

    fun cancelPollJob() {
        pollJob?.cancel()
        pollJob = null
    }

    // Polls the playback position while someone is observing it.
    fun observeCastEvents() {
        // Cancelling first keeps a single poll loop running.
        cancelPollJob()
        pollJob = scope?.launch {
            // collectLatest restarts the block whenever the subscriber count changes. When the
            // count drops to 0, the running loop is cancelled at its next delay, and polling
            // resumes when someone subscribes again.
            position.subscriptionCount.collectLatest { subscribers ->
                if (subscribers > 0) {
                    while (true) {
                        // Re-read on each pass because the active controller can change between
                        // polls.
                        val current = player
                        // While paused or idle, the last published position stays as it is.
                        if (isPlaybackActive(current)) {
                            val mediaId = current.currentMediaItem?.mediaId
                            position.value = resolvePosition(mediaId, current.currentPosition)
                        }
                        delay(pollIntervalMs)
                    }
                }
            }
            // subscriptionCount is a StateFlow and never completes, so this line runs only if
            // collection ends; error then fails the job instead of letting it return quietly.
            error("SharedFlow never completes, this call should never return.")
        }
    }

    /**
     * Returns the token for mediaId and issues a new one when the id changes or force is set. A
     * null or blank id resets the current load and returns null; with force it also drops the
     * hint. Example: "a" gives 1, "a" again gives 1, "b" gives 2, then "a" gives 3.
     */
    fun beginLoad(mediaId: String?, force: Boolean): Long? {
        val normalized = mediaId?.takeIf { it.isNotBlank() }
        if (normalized == null) {
            lastPreparedMediaId = null
            currentToken = 0
            if (force) {
                hintMediaId = null
                hintItemId = null
                hintPositionMs = null
                hintTimestampMs = 0
            }
            return null
        }
        // Same id with a live token reuses it and leaves hint and pending untouched, so
        // resolvePosition and setPlaybackHint can call this on every poll.
        if (!force && lastPreparedMediaId == normalized && currentToken != 0L) {
            return currentToken
        }
        lastPreparedMediaId = normalized
        val token = nextToken++
        currentToken = token
        // A new load makes any seek hint from the previous load invalid.
        hintMediaId = null
        hintItemId = null
        hintPositionMs = null
        hintTimestampMs = 0
        // A pending position already bound to an earlier token is dropped. An unbound one for this
        // same id is bound to the new token. Any other unbound one is dropped.
        if (pendingToken != null) {
            clearPending()
        } else if (pendingMediaId == normalized && pendingPositionMs != null) {
            pendingToken = token
        } else if (pendingMediaId != null) {
            clearPending()
        }
        return token
    }

    /**
     * Records the position just sought to, so polls that still report the old position do not make
     * the display jump back. The hint is bound to the current load token and published at once.
     * Negative positions become 0; a null or blank id does nothing.
     */
    fun setPlaybackHint(mediaId: String?, positionMs: Long) {
        val normalized = mediaId?.takeIf { it.isNotBlank() } ?: return
        val token = beginLoad(normalized, false) ?: return
        val safePosition = positionMs.coerceAtLeast(0L)
        hintMediaId = normalized
        hintItemId = token
        hintPositionMs = safePosition
        hintTimestampMs = SystemClock.elapsedRealtime()
        position.value = safePosition
    }

    /**
     * Picks between the reported position and a stored target: the hint first, else the pending
     * position, each only when bound to this id's current token. The target wins while the report
     * is 0 or more than 1.5 s away. It stops winning when the hint is over 4 s old, or when
     * playback has already reached a pending target. Once the report is accepted, the matching
     * hint and pending entries are cleared.
     */
    internal fun resolvePosition(mediaId: String?, reportedMs: Long): Long {
        val clampedReported = reportedMs.coerceAtLeast(0L)
        val normalized = mediaId?.takeIf { it.isNotBlank() } ?: return clampedReported
        // Also registers the load, so a changed media id makes older hints and pending values
        // invalid.
        val token = beginLoad(normalized, false) ?: return clampedReported
        val hintForMedia = hintPositionMs?.takeIf {
            hintMediaId == normalized && hintItemId != null && hintItemId == token
        }
        val pendingForMedia = pendingPositionMs?.takeIf {
            pendingMediaId == normalized && pendingToken != null && pendingToken == token
        }

        val targetPosition = hintForMedia ?: pendingForMedia ?: return clampedReported

        // A zero report, usual right after a load or seek, never overrides the target.
        if (clampedReported <= 0L) return targetPosition
        // Example: hint 60000 and report 2000 within 4 s give diff 58000 > 1500, so 60000 is
        // returned. A later report of 59200 gives diff 800, so the hint is cleared and 59200 is
        // returned.
        val diff = abs(clampedReported - targetPosition)
        val hintLooksStale = hintMediaId == normalized && hintItemId == token
        val hintExpired = hintForMedia != null && hintTimestampMs > 0 &&
            (SystemClock.elapsedRealtime() - hintTimestampMs) > 4000
        // Applies to a pending position only: a report at or past the target means the player has
        // already caught up.
        val playbackPastHint = hintForMedia == null && clampedReported >= targetPosition
        // Keep the stored position until the player catches up with it.
        if (diff > 1500 && !hintExpired && !playbackPastHint) return targetPosition
        // Reaching here means the report was accepted, so a hint bound to this load is no longer
        // needed.
        if (hintLooksStale) {
            hintMediaId = null
            hintItemId = null
            hintPositionMs = null
            hintTimestampMs = 0
        }
        if (pendingMediaId == normalized && pendingToken == token) {
            clearPending()
        }
        return clampedReported
    }

    // Reconciles a reported duration with a hinted one, preferring the shorter when they disagree.
    private fun computeEffectivePosition(reportedMs: Long, hintMs: Long, positionMs: Long): Long {
        // C.TIME_UNSET and negative values both count as unknown, that is, 0.
        val safeReported = when {
            reportedMs == C.TIME_UNSET -> 0L
            reportedMs < 0L -> 0L
            else -> reportedMs
        }
        val safeHint = hintMs.coerceAtLeast(0L)
        val safePosition = positionMs.coerceAtLeast(0L)
        // With no usable reported value, the hint is returned as is, which may itself be 0.
        if (safeReported <= 0L) return safeHint
        if (safeHint > 0L) {
            val diff = abs(safeReported - safeHint)
            // Example: reported 240000, hint 200000, position 50000 give diff 40000, and 50000 <=
            // 201500, so 200000 is returned. Because diff > 10000, a warning is logged.
            if (diff > 1500L && (safePosition <= safeHint + 1500L || safeReported < safePosition)) {
                val resolved = minOf(safeReported, safeHint)
                if (diff > 10_000L) {
                    AppLogger.tag("PlaybackStateHolder").warn(
                        "Duration mismatch resolved (reported=%dms, hint=%dms, pos=%dms, resolved=%dms)",
                        safeReported,
                        safeHint,
                        safePosition,
                        resolved
                    )
                }
                return resolved
            }
        }
        // Otherwise the reported value is used, including when the hint is 0.
        return safeReported
    }

    fun resolveEffectivePosition(reportedMs: Long, hintMs: Long, positionMs: Long): Long =
        computeEffectivePosition(reportedMs, hintMs, positionMs)

    /**
     * Advances the repeat mode one step per call. On Cast the cycle is off, all, single, off, read
     * from the receiver's status, which counts as off when unknown; the result is mapped to the
     * Media3 constant for saving and for state. Locally the cycle is off, one, all, off, starting
     * from the published state, and the mode is set on the active controller only if there is one.
     */
    fun applyRepeatMode() {
        val session = castState.castSessionFlow.value
        val client = session?.remoteMediaClient
        if (session != null && client != null) {
            val castMode = client.mediaStatus?.queueRepeatMode ?: MediaStatus.REPEAT_MODE_REPEAT_OFF
            val next = when (castMode) {
                MediaStatus.REPEAT_MODE_REPEAT_OFF -> MediaStatus.REPEAT_MODE_REPEAT_ALL
                MediaStatus.REPEAT_MODE_REPEAT_ALL -> MediaStatus.REPEAT_MODE_REPEAT_SINGLE
                else -> MediaStatus.REPEAT_MODE_REPEAT_OFF
            }
            castState.castControllerAdapter?.setRepeatMode(next)
            val mode = when (next) {
                MediaStatus.REPEAT_MODE_REPEAT_ALL -> Player.REPEAT_MODE_ALL
                MediaStatus.REPEAT_MODE_REPEAT_SINGLE -> Player.REPEAT_MODE_ONE
                else -> Player.REPEAT_MODE_OFF
            }
            // Saving is skipped when no scope is attached; the in-memory state is still updated.
            scope?.launch { cacheSettings.saveRepeatMode(mode) }
            playbackState.update { state -> state.copy(repeatMode = mode) }
            return
        }
        val current = playbackState.value.repeatMode
        val mode = when (current) {
            Player.REPEAT_MODE_OFF -> Player.REPEAT_MODE_ONE
            Player.REPEAT_MODE_ONE -> Player.REPEAT_MODE_ALL
            else -> Player.REPEAT_MODE_OFF
        }
        mediaController?.repeatMode = mode
        scope?.launch { cacheSettings.saveRepeatMode(mode) }
        playbackState.update { state -> state.copy(repeatMode = mode) }
    }

    fun updatePosition(positionMs: Long) {
        position.value = positionMs.coerceAtLeast(0L)
    }

    /**
     * On Cast, a seek is refused when the adapter reports the item as not seekable. Otherwise the
     * target is published at once, castDiscovering stays set until 1.8 s after the seek, and fresh
     * receiver status is then requested. Locally, a playback hint keeps polling on the target
     * until the player reports a position near it.
     */
    fun seekTo(positionMs: Long) {
        val session = castState.castSessionFlow.value
        if (session != null && session.remoteMediaClient != null) {
            val target = positionMs.coerceAtLeast(0L)
            val adapter = castState.castControllerAdapter
            // A null adapter skips this check; seekIfPossible is then not called, and seeked
            // becomes false.
            if (adapter != null && !adapter.isSeekable()) {
                seekJob?.cancel()
                castState.castDiscovering = false
                session.remoteMediaClient?.requestStatus()
                refreshThrottled()
                AppLogger.tag("PlaybackStateHolder")
                    .warn("Ignoring Cast seek for current item because receiver-side Ogg seeking is unstable.")
                return
            }
            // The target is published before the request so the display moves at once.
            castState.castDiscovering = true
            castState.castElapsedTime = target
            updatePosition(target)
            val seeked = adapter?.seekIfPossible(target) ?: false
            // After a failed seek, receiver status is requested so the position can be corrected
            // from it; the throttled refresh runs only when an adapter exists.
            if (!seeked) {
                castState.castDiscovering = false
                session.remoteMediaClient?.requestStatus()
                if (adapter != null) {
                    refreshThrottled()
                }
                return
            }
            seekJob?.cancel()
            // Only the latest seek's follow-up survives; earlier ones are cancelled.
            seekJob = scope?.launch {
                delay(1800)
                castState.castDiscovering = false
                session.remoteMediaClient?.requestStatus()
            }
            return
        }
        // Local control cancels any pending Cast follow-up.
        seekJob?.cancel()
        castState.castDiscovering = false
        val effectiveTarget = positionMs.coerceAtLeast(0L)
        val target = player
        val mediaId = target.currentMediaItem?.mediaId
        // The hint is set before seekTo so the first poll after the seek already resolves to the
        // target.
        setPlaybackHint(mediaId, effectiveTarget)
        playerProvider.reset()
        target.seekTo(effectiveTarget)
    }

    /**
     * Cast sessions go to the adapter; locally, Media3's seekToNext applies the player's own rules
     * for the next item.
     */
    fun skipNext() {
        val session = castState.castSessionFlow.value
        if (session != null && session.remoteMediaClient != null) {
            castState.castControllerAdapter?.skipNext()
            return
        }
        player.seekToNext()
    }

    fun skipPrevious() {
        val session = castState.castSessionFlow.value
        if (session != null && session.remoteMediaClient != null) {
            castState.castControllerAdapter?.skipPrevious()
            return
        }
        val target = player
        // For example, at 12000 ms the item restarts, while at 8000 ms playback moves to the
        // previous item.
        if (target.currentPosition > 10_000) {
            target.seekTo(0)
        } else {
            target.seekToPrevious()
        }
    }

    /**
     * On Cast, the receiver counts as paused only when both the client and the mapped status say
     * it is not playing. Resuming an empty remote queue is refused. Published state is updated at
     * once, without waiting for the receiver.
     */
    fun togglePlayPause() {
        val session = castState.castSessionFlow.value
        val client = session?.remoteMediaClient
        if (session != null && client != null) {
            val status = client.mediaStatus?.let { mediaStatus ->
                CastStatusMapper.fromMediaStatus(mediaStatus, playbackState.value.currentSong)
            }
            if (!client.isPlaying && (status == null || !status.isPlaying)) {
                if (client.mediaQueue.itemCount <= 0) {
                    AppLogger.warn("Remote queue empty, cannot resume.")
                    return
                }
                castState.castControllerAdapter?.play()
                playbackState.update { state -> state.copy(isPlaying = true, playWhenReady = true) }
            } else {
                castState.castControllerAdapter?.pause()
                playbackState.update { state ->
                    state.copy(isPlaying = false, playWhenReady = false, isBuffering = false)
                }
            }
            return
        }
        val target = player
        if (target.isPlaying) {
            target.pause()
            return
        }
        // An IDLE player that has items needs prepare before play; with no items there is nothing
        // to prepare.
        if (target.playbackState == Player.STATE_IDLE && target.mediaItemCount > 0) {
            target.prepare()
        }
        target.play()
    }

    fun clearPending() {
        pendingMediaId = null
        pendingPositionMs = null
        pendingToken = null
    }

    /**
     * The first call always passes because lastRefreshAtMs starts at 0. Example: calls at 10000,
     * 11000 and 12600 ms invoke onRefresh at 10000 and 12600 only.
     */
    fun refreshThrottled() {
        val now = SystemClock.elapsedRealtime()
        if (lastRefreshAtMs <= 0L || now - lastRefreshAtMs >= 2_500L) {
            lastRefreshAtMs = now
            onRefresh?.invoke()
        }
    }

    // A restored position stays pending only while nothing but the first item has been loaded.
    private fun trySetPending(mediaId: String?, positionMs: Long): Boolean {
        // The position is first stored unbound. Before any load (nextToken 1) it stays unbound for
        // beginLoad to bind. After exactly one load of the same id it is bound to that token. In
        // every other case it is dropped and false is returned.
        pendingMediaId = mediaId
        pendingToken = null
        pendingPositionMs = positionMs
        val next = nextToken
        if (next == 1L) return true
        if (currentToken == 1L && next == 2L && lastPreparedMediaId == mediaId) {
            pendingToken = currentToken
            return true
        }
        clearPending()
        return false
    }

    /**
     * Maps the whole list on Dispatchers.Default. At the target index, the current MediaItem
     * object is reused when its id matches. coerceIn(0, lastIndex) throws for an empty list, so
     * callers must pass at least one song.
     */
    private suspend fun computeReplacementAsync(
        songs: List<Song>,
        startIndex: Int,
        currentItem: MediaItem?
    ): PreparedQueueReplacement {
        return withContext(Dispatchers.Default) {
            val targetIndex = startIndex.coerceIn(0, songs.lastIndex)
            val queueItems = songs.mapIndexed { index, song ->
                currentItem?.let { current ->
                    if (index == targetIndex && current.mediaId == song.id) {
                        return@mapIndexed current
                    }
                }
                MediaItemMapper.toMediaItem(song)
            }
            PreparedQueueReplacement(queueItems, targetIndex)
        }
    }

    /**
     * Uses the same clamping and the same non-empty requirement as computeReplacementAsync; the
     * song at the target index goes into neither list.
     */
    private suspend fun computeSegmentsAsync(
        songs: List<Song>,
        startIndex: Int,
        currentItem: MediaItem?
    ): PreparedQueueSegments? {
        return withContext(Dispatchers.Default) {
            val targetIndex = startIndex.coerceIn(0, songs.lastIndex)

            fun mapItem(song: Song, offset: Int): MediaItem {
                currentItem?.let { current ->
                    if (offset == 0 && current.mediaId == song.id) return current
                }
                return MediaItemMapper.toMediaItem(song)
            }

            val before = songs.subList(0, targetIndex).mapIndexed { i, s -> mapItem(s, i) }
            val after = songs.subList(targetIndex + 1, songs.size).mapIndexed { i, s -> mapItem(s, i + 1) }

            PreparedQueueSegments(before, after)
        }
    }

    /**
     * Replaces the items on both sides of targetIndex and leaves that item in place. It applies
     * only when the counts match exactly: targetIndex items before and count - targetIndex - 1
     * after. For example, count 10 with target 3 needs 3 before and 6 after. Returns whether the
     * current index is still the target afterwards.
     */
    private fun tryApplySegments(targetIndex: Int, segments: PreparedQueueSegments): Boolean {
        val playerInstance = playerProvider.player
        val count = playerInstance.mediaItemCount
        if (targetIndex < 0 || targetIndex >= count) return false
        if (segments.beforeCurrent.size != targetIndex) return false
        if (segments.afterCurrent.size != count - (targetIndex + 1)) return false
        // With target 0 there is nothing before to replace.
        if (targetIndex > 0) {
            playerInstance.replaceMediaItems(0, targetIndex, segments.beforeCurrent)
        }
        // The head was replaced by the same number of items, so targetIndex still points at the
        // current item here.
        playerInstance.replaceMediaItems(targetIndex + 1, count, segments.afterCurrent)
        return playerInstance.currentMediaItemIndex == targetIndex
    }

    /**
     * Applies a new queue order, keeping the current item playing where possible. Calls are
     * ignored while a queue job runs, within 400 ms after the last one finished, or when no scope
     * is attached. On Cast, only the receiver's repeat mode is toggled. Locally, with shuffle off
     * the given songs are applied in order; with shuffle on, musicPlayer's queue is applied.
     */
    fun replaceQueue(
        songs: List<Song>,
        currentSong: Song?,
        source: String,
        onQueueApplied: (List<Song>) -> Unit
    ) {
        val now = SystemClock.elapsedRealtime()
        if (queueUpdateJob?.isActive == true || now - lastSeekAtMs < 400L) return

        val scopeLocal = scope ?: return

        val session = castState.castSessionFlow.value
        if (session != null && session.remoteMediaClient != null) {
            queueUpdateJob = scopeLocal.launch {
                // isLoadingLyrics is raised for the whole job and lowered in finally, even on
                // cancellation.
                playbackState.update { state -> state.copy(isLoadingLyrics = true) }
                try {
                    val client = session.remoteMediaClient
                    // From all-with-shuffle the receiver goes to all; from any other mode it goes
                    // to all-with-shuffle.
                    val repeat = if (
                        client?.mediaStatus?.queueRepeatMode == MediaStatus.REPEAT_MODE_REPEAT_ALL_AND_SHUFFLE
                    ) {
                        MediaStatus.REPEAT_MODE_REPEAT_ALL
                    } else {
                        MediaStatus.REPEAT_MODE_REPEAT_ALL_AND_SHUFFLE
                    }
                    castState.castControllerAdapter?.setRepeatMode(repeat)
                } finally {
                    // Both branches stamp lastSeekAtMs on completion, which starts the 400 ms
                    // quiet period.
                    lastSeekAtMs = SystemClock.elapsedRealtime()
                    playbackState.update { state -> state.copy(isLoadingLyrics = false) }
                    queueUpdateJob = null
                }
            }
            return
        }

        queueUpdateJob = scopeLocal.launch {
            playbackState.update { state -> state.copy(isLoadingLyrics = true) }
            try {
                // With no controller or no songs the job ends early; finally still resets the
                // flags.
                val ctrl = mediaController ?: return@launch
                if (songs.isEmpty()) return@launch
                val shuffleEnabled = playbackState.value.shuffleModeEnabled
                if (!shuffleEnabled) {
                    // musicPlayer is seeded only when it has no queue yet.
                    if (!musicPlayer.hasQueue()) {
                        musicPlayer.setQueue(songs)
                        musicPlayer.setQueueWithSource(songs, source)
                    }
                    // The controller's index is kept if the song there has the current id;
                    // otherwise the id is searched for, and 0 is used when it is absent. Example:
                    // controller at index 5 on id x, with x at index 2 in songs, gives target 2.
                    val currentId = ctrl.currentMediaItem?.mediaId ?: currentSong?.id
                    var currentIndex = ctrl.currentMediaItemIndex.takeIf { it in songs.indices }
                    if (currentIndex == null || currentIndex !in songs.indices ||
                        (currentId != null && songs.getOrNull(currentIndex)?.id != currentId)
                    ) {
                        currentIndex = currentId?.let { id -> songs.indexOfFirst { it.id == id }.takeIf { it >= 0 } }
                    }
                    val targetIndex = currentIndex ?: 0
                    // Position and play state are captured before any change, so they can be
                    // restored if the queue is rebuilt.
                    val positionMs = ctrl.currentPosition
                    val wasPlaying = ctrl.isPlaying
                    val currentMediaItem = ctrl.currentMediaItem
                    val queue = withContext(Dispatchers.Default) { songs.toList() }
                    // Queues over 80 songs go straight to replacing around the current item.
                    // Smaller ones first try moving items in place. Each step falls back to a full
                    // setMediaItems if it fails.
                    if (songs.size > 80) {
                        val segments = computeSegmentsAsync(queue, targetIndex, currentMediaItem)
                        if (segments == null || !tryApplySegments(targetIndex, segments)) {
                            val prepared = computeReplacementAsync(queue, targetIndex, currentMediaItem)
                            applyReplacementToPlayer(ctrl, prepared, positionMs)
                        }
                    } else if (!reorderQueueInPlace(ctrl, queue)) {
                        val segments = computeSegmentsAsync(queue, targetIndex, currentMediaItem)
                        if (segments == null || !tryApplySegments(targetIndex, segments)) {
                            val prepared = computeReplacementAsync(queue, targetIndex, currentMediaItem)
                            applyReplacementToPlayer(ctrl, prepared, positionMs)
                        }
                    }
                    onQueueApplied(queue)
                    playbackState.update { state -> state.copy(isQueueInSourceOrder = true) }
                    // Resumes playback if the queue change stopped it.
                    if (wasPlaying && !ctrl.isPlaying) {
                        ctrl.play()
                    }
                    scope?.launch { cacheSettings.saveQueueSnapshot(musicPlayer.queue) }
                } else {
                    // Shuffle on: the queue comes from musicPlayer rather than songs, and the
                    // current song is found by currentSong's id first.
                    scope?.launch { cacheSettings.saveQueueSnapshot(musicPlayer.queue) }
                    if (!musicPlayer.hasQueue()) {
                        playbackState.update { state -> state.copy(isQueueInSourceOrder = false) }
                        return@launch
                    }
                    val queue = musicPlayer.queue
                    val wasPlaying = ctrl.isPlaying
                    val positionMs = ctrl.currentPosition
                    val currentId = currentSong?.id ?: ctrl.currentMediaItem?.mediaId
                    val currentMediaItem = ctrl.currentMediaItem
                    val currentIndex = queue.indexOfFirst { it.id == currentId }.takeIf { it >= 0 }
                    // If the current song is not in that queue, only the flag changes.
                    if (currentIndex == null) {
                        playbackState.update { state -> state.copy(isQueueInSourceOrder = false) }
                        return@launch
                    }
                    if (queue.size > 80) {
                        val segments = computeSegmentsAsync(queue, currentIndex, currentMediaItem)
                        if (segments == null || !tryApplySegments(currentIndex, segments)) {
                            val prepared = computeReplacementAsync(queue, currentIndex, currentMediaItem)
                            applyReplacementToPlayer(ctrl, prepared, positionMs)
                        }
                    } else if (!reorderQueueInPlace(ctrl, queue)) {
                        val segments = computeSegmentsAsync(queue, currentIndex, currentMediaItem)
                        if (segments == null || !tryApplySegments(currentIndex, segments)) {
                            val prepared = computeReplacementAsync(queue, currentIndex, currentMediaItem)
                            applyReplacementToPlayer(ctrl, prepared, positionMs)
                        }
                    }
                    onQueueApplied(queue)
                    playbackState.update { state -> state.copy(isQueueInSourceOrder = false) }
                    if (wasPlaying && !ctrl.isPlaying) {
                        ctrl.play()
                    }
                }
            } finally {
                lastSeekAtMs = SystemClock.elapsedRealtime()
                playbackState.update { state -> state.copy(isLoadingLyrics = false) }
                queueUpdateJob = null
            }
        }
    }

    /**
     * Loads the prepared items at the target index and the captured position with a single
     * setMediaItems call. The play intent is read from playerInstance, but the items are set on
     * the holder's player, which is restarted if playback was on or about to start.
     */
    private fun applyReplacementToPlayer(
        playerInstance: Player,
        replacement: PreparedQueueReplacement,
        positionMs: Long
    ) {
        val wasPlaying = playerInstance.playWhenReady || playerInstance.isPlaying
        val p = playerProvider.player
        p.setMediaItems(replacement.mediaItems, replacement.targetIndex, positionMs)
        if (wasPlaying) {
            p.playWhenReady = true
            if (!p.isPlaying) p.play()
        }
    }

    /** A queue started anew: [songs] in their source order, which turning shuffle off puts back, and whether it plays shuffled. */
    fun startQueue(songs: List<Song>, source: String, shuffled: Boolean) {
        musicPlayer.setQueueWithSource(songs, source)
        playbackState.update { state -> state.copy(shuffleModeEnabled = shuffled) }
    }

    /**
     * An index of -1 from updates is replaced by the local player's index when it is active, else
     * by the controller's index, and stays -1 when neither exists. update may run the lambda more
     * than once under contention, so updates must not have side effects.
     */
    fun updatePlaybackState(updates: PlayerState.() -> PlayerState) {
        playbackState.update { state ->
            val new = state.updates()
            if (new.currentIndex == -1) {
                if (playerProvider.isLocalActive) {
                    new.copy(currentIndex = playerProvider.getCurrentIndex())
                } else {
                    mediaController?.let { ctrl ->
                        new.copy(currentIndex = ctrl.currentMediaItemIndex)
                    } ?: new
                }
            } else {
                new
            }
        }
    }

    /**
     * Restores the saved position. The queue snapshot is read, and a failed read is ignored. Its
     * current media id, or the id at its current index, is registered as pending when the position
     * is above 0. If a paused controller already shows that item at position 0, the restored
     * position is published at once.
     */
    fun attachScope(newScope: CoroutineScope, onRefreshCallback: (() -> Unit)?) {
        scope = newScope
        onRefresh = onRefreshCallback
        newScope.launch {
            val queue = runCatching { cacheSettings.queueSnapshot() }.getOrNull() ?: return@launch
            val mediaId = queue.currentMediaId ?: queue.items.getOrNull(queue.currentIndex)
            val pos = queue.currentPositionMs.coerceAtLeast(0L)
            if (mediaId == null || pos <= 0L) return@launch
            if (!trySetPending(mediaId, pos)) return@launch
            val ctrl = mediaController
            if (ctrl != null && !ctrl.isPlaying) {
                val currentId = ctrl.currentMediaItem?.mediaId
                if (currentId == mediaId && position.value == 0L) {
                    position.value = pos
                }
            }
        }
    }

    /**
     * Reorders the player's items with moveMediaItem only, so nothing is reloaded. Both lists need
     * the same size and the same count of each id; otherwise it logs and returns false. Each
     * mismatched slot, in order, takes the first later occurrence of the wanted id, and currentIds
     * mirrors the move. Example: [a,b,c] to [c,a,b] moves c from 2 to 0, and nothing else moves.
     */
    private fun reorderQueueInPlace(
        playerInstance: Player,
        desiredQueue: List<Song>
    ): Boolean {
        if (desiredQueue.isEmpty()) return false
        val size = playerInstance.mediaItemCount
        if (size != desiredQueue.size) {
            AppLogger.tag("PlaybackStateHolder")
                .warn("Cannot reorder queue in place: size mismatch (player=%d, desired=%d)", size, desiredQueue.size)
            return false
        }
        val currentIds = MutableList(size) { idx -> playerInstance.getMediaItemAt(idx).mediaId }
        val desiredIds = desiredQueue.map { it.id }
        if (currentIds.groupingBy { it }.eachCount() != desiredIds.groupingBy { it }.eachCount()) {
            AppLogger.tag("PlaybackStateHolder").warn("Cannot reorder queue in place: mediaId mismatch")
            return false
        }
        for (targetIndex in desiredIds.indices) {
            val desiredId = desiredIds[targetIndex]
            if (currentIds[targetIndex] == desiredId) continue
            val searchStart = targetIndex + 1
            var sourceIndex = -1
            for (idx in searchStart until currentIds.size) {
                if (currentIds[idx] == desiredId) {
                    sourceIndex = idx
                    break
                }
            }
            if (sourceIndex == -1) {
                AppLogger.tag("PlaybackStateHolder")
                    .warn("Cannot reorder queue in place: target mediaId '%s' not found", desiredId)
                return false
            }
            playerInstance.moveMediaItem(sourceIndex, targetIndex)
            currentIds.removeAt(sourceIndex)
            currentIds.add(targetIndex, desiredId)
        }
        return true
    }

    /**
     * Null clears both hint and pending; an id clears only whichever of them belongs to that id.
     */
    fun clearPendingForTest(mediaId: String? = null) {
        if (mediaId == null || hintMediaId == mediaId) {
            hintMediaId = null
            hintItemId = null
            hintPositionMs = null
            hintTimestampMs = 0
        }
        if (mediaId == null || pendingMediaId == mediaId) {
            clearPending()
        }
    }

    /**
     * Not forced: the same id keeps its token and its hint.
     */
    fun loadMedia(mediaId: String?) {
        beginLoad(mediaId, false)
    }

    fun updateResolvedPosition(mediaId: String?, positionMs: Long) {
        position.value = resolvePosition(mediaId, positionMs)
    }

    /**
     * Forces a new token even for the same id, which drops the hint and any bound pending value; a
     * null or blank id also drops the hint.
     */
    fun resetLoad(mediaId: String?) {
        beginLoad(mediaId, true)
    }
}
