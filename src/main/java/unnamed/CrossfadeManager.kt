/*
 * Schedules a crossfade from the playing media item to the follower that the player holder plans
 * for it. A Player.Listener registered by attach restarts the scheduling coroutine on play, item
 * changes, repeat-mode changes and playlist changes, and the holder's player observer moves that
 * listener onto replacement players. Each run resolves per-playlist or global transition settings
 * together with the mixer flag, waits for a known track duration, polls the position up to the
 * computed fade start, then asks the holder to start the transition. transitionJob holds the
 * current schedule, and release detaches everything and ends the scope.
 */
package unnamed

import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.map
import timber.log.Timber

class CrossfadeManager(
    private val playbackController: PlayerHolder,
    private val sourceProvider: ConfigSourceFactory,
    private val crossfadeStore: CacheSettings
) {
    /**
     * Runs on the main dispatcher, so player reads and holder calls happen there; SupervisorJob
     * keeps one failed child from cancelling the scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Replaced by every startCrossfade call; cancelling it drops a stale schedule together with
     * its settings collection.
     */
    private var transitionJob: Job? = null

    /**
     * Null means not attached: attach uses it to refuse double registration, and attachPlayer
     * returns early while it is null.
     */
    private var playerListener: Player.Listener? = null
    private var currentPlayer: Player? = null
    /**
     * Stored once so the same reference given to addPlayerObserver can later be passed to
     * removePlayerObserver.
     */
    private val playerObserver: (Player) -> Unit = { newPlayer -> attachPlayer(newPlayer) }

    /**
     * Cancels any earlier schedule and clears the fading flag before launching a new one, so at
     * most one schedule started here runs past its first delay.
     */
    private fun startCrossfade(mediaItem: MediaItem) {
        transitionJob?.cancel()
        playbackController.setFading(false)

        transitionJob = scope.launch {
            if (playbackController.isFading) {
                Timber.tag("TransitionDebug").d("Start Crossfade: Force cancelling previous fade.")
                playbackController.cancelFade()
            }

            // A newer startCrossfade cancels this job during the wait, so a burst of events within
            // 1500 ms lets only the last one continue.
            delay(1500)

            val player = playbackController.player
            val repeatMode = player.repeatMode

            // A null plan means no item follows under the current repeat mode, so the fade is
            // cancelled and nothing is scheduled.
            val nextItemPlan = playbackController.planTransition(mediaItem, repeatMode)
            if (nextItemPlan == null) {
                Timber.tag("TransitionDebug").d(
                    "Start Crossfade: No valid next item planned for seamless transition (possible queue end) | Index=%d | Count=%d | RepeatMode=%d",
                    player.currentMediaItemIndex,
                    player.mediaItemCount,
                    repeatMode
                )
                playbackController.cancelFade()
                return@launch
            }

            val nextItem = nextItemPlan.item()

            // mediaItem is the track now playing and nextItem its planned follower; playlist
            // settings are looked up with the playlist id plus both media ids.
            val nextPlayingItem = mediaItem
            val playlistId = nextPlayingItem.mediaMetadata.extras?.getString("playlistId")
            val nextPlayingSongId = nextPlayingItem.mediaId
            val nextSongId = nextItem.mediaId

            Timber.tag("TransitionDebug").d("Start Crossfade: Setting up. Target: %s | Current: %s", nextSongId, nextPlayingSongId)

            val enabledFlow = crossfadeStore.isAudioMixerEnabled()

            // Without a playlistId the default source is used and tagged GLOBAL_DEFAULT, which
            // makes the mixer flag check below apply.
            val settingsFlow = if (playlistId != null) {
                sourceProvider.fromParts(playlistId, nextPlayingSongId, nextSongId)
            } else {
                Timber.tag("TransitionDebug").d("Start Crossfade: Playlist ID is null. Using Global settings.")
                sourceProvider.defaultSource().map { settings ->
                    TransitionResolution(settings, TransitionSource.GLOBAL_DEFAULT)
                }
            }

            // combine emits again when either settings or the mixer flag changes, and
            // collectLatest cancels a block still waiting, so a settings change restarts the wait
            // with the new values.
            combine(settingsFlow, enabledFlow) { settingsResolution, enabled ->
                Pair(settingsResolution, enabled)
            }.conflate().collectLatest { (settingsResolution, enabled) ->
                val settings = settingsResolution.settings

                Timber.tag("TransitionDebug").d(
                    "Resolved Settings | Mode=%s | Duration=%d | Enabled=%b | Source=%s",
                    settings.mode,
                    settings.durationMs,
                    enabled,
                    settingsResolution.source
                )

                // The mixer flag only gates global defaults; a resolution from any other source
                // still proceeds when the mixer is disabled.
                if (settingsResolution.source == TransitionSource.GLOBAL_DEFAULT && !enabled) {
                    Timber.tag("TransitionDebug").d("Mixer disabled and using Global Default. Skipping transition.")
                    playbackController.cancelFade()
                    playbackController.setFading(false)
                    return@collectLatest
                }

                if (settings.mode == TransitionMode.NONE || settings.durationMs <= 0) {
                    Timber.tag("TransitionDebug").d("No Fade needed. Cancelling fade.")
                    playbackController.cancelFade()
                    playbackController.setFading(false)
                    return@collectLatest
                }

                Timber.tag("TransitionDebug").d("Preparing transition to %s", nextItem.mediaId)

                // The plan goes to the holder before the duration wait, and again on every new
                // emission.
                playbackController.prepareTransition(nextItemPlan)

                // Polls every 500 ms while the duration is unset or not positive; isActive ends
                // the loop once the block is cancelled.
                var duration = player.duration
                while ((duration == C.TIME_UNSET || duration <= 0) && isActive) {
                    delay(500)
                    duration = player.duration
                    Timber.tag("TransitionDebug").d("Waiting for track duration... (%d)", duration)
                }
                if (!isActive) return@collectLatest

                // Tracks under 650 ms get no fade at all.
                val minSafeDuration = 650L
                if (duration < minSafeDuration) {
                    Timber.tag("TransitionDebug").w("Track too short for crossfade (duration=%d).", duration)
                    playbackController.cancelFade()
                    playbackController.setFading(false)
                    return@collectLatest
                }

                // Example: duration 3000 and setting 5000 give rawMinBufferMs 2850,
                // effectiveDuration min(5000, 2850) = 2850, start at 150; duration 200000 and
                // setting 8000 give 8000, start at 192000; a setting of 200 is raised to 500.
                val safeOverrun = 150L
                val rawMinBufferMs = duration - safeOverrun
                val safeMinBufferMs = max(rawMinBufferMs, 500L)

                val effectiveDuration = minOf(
                    max(settings.durationMs.toLong(), 500L),
                    safeMinBufferMs
                )

                val startFadePoint = duration - effectiveDuration
                Timber.tag("TransitionDebug").d(
                    "Crossfade Start: Mode=%s | StartAt=%dms | Duration=%dms | Fade=%dms",
                    settings.mode,
                    startFadePoint,
                    duration,
                    effectiveDuration
                )
                // Fading is flagged before the position check, so the holder reports fading
                // throughout the wait below.
                playbackController.setFading(true)
                Timber.tag("TransitionDebug").d("Transitioning manually to seamless track...")

                // Late start: with duration 200000, start 192000 and position 195000, remaining is
                // 5000 and the fade is shortened to min(5000, 8000) = 5000.
                if (startFadePoint <= player.currentPosition) {
                    val remaining = max(duration - player.currentPosition, 0L)
                    if (remaining > 0L) {
                        val finalFadeForPlayback = minOf(remaining, effectiveDuration)
                        Timber.tag("TransitionDebug").w("Already past transition point! Triggering immediately.")
                        playbackController.startTransition(settings.copy(durationMs = finalFadeForPlayback.toInt()))
                    } else {
                        Timber.tag("TransitionDebug").w("Too close to end (%d ms left). Skipping to avoid glitch.", remaining)
                        playbackController.cancelFade()
                        playbackController.setFading(false)
                    }
                    return@collectLatest
                }

                // Step size shrinks near the target: above 5000 ms left it is 1000, above 1000 it
                // is 250, otherwise 50, and never more than the time left (30 ms left gives a 30
                // ms step).
                while (player.currentPosition < startFadePoint && isActive) {
                    val timeToWait = startFadePoint - player.currentPosition

                    val delayStep = when {
                        timeToWait > 5000 -> 1000L
                        timeToWait > 1000 -> 250L
                        else -> 50L
                    }

                    // Ensure we never delay for zero or negative time
                    val finalDelay = minOf(delayStep, timeToWait).coerceAtLeast(1L)

                    // Log significantly less often to prevent log spam
                    if (timeToWait < 2000 && (timeToWait % 500 < 50)) {
                        Timber.tag("TransitionDebug").d("Waiting: %d ms until fade", timeToWait)
                    }

                    delay(finalDelay)
                }

                if (isActive) {
                    // Remaining time is recomputed from the real position because the last step
                    // can overshoot the start point.
                    val actualRemaining = max(duration - player.currentPosition, 0L)
                    if (actualRemaining > 0L) {
                        val finalFade = minOf(actualRemaining, effectiveDuration)
                        Timber.tag("TransitionDebug").d("Triggering Transition!")
                        playbackController.startTransition(settings.copy(durationMs = finalFade.toInt()))
                    } else {
                        Timber.tag("TransitionDebug").w("Too close to end (%d ms left). Skipping to avoid glitch.", actualRemaining)
                        playbackController.cancelFade()
                        playbackController.setFading(false)
                    }
                } else {
                    // Reached only when the block was cancelled during the wait, so the fading
                    // flag set earlier is cleared.
                    Timber.tag("TransitionDebug").d("Fade timed out (Scope cancelled?).")
                    playbackController.setFading(false)
                }
            }
        }
    }

    /**
     * Moves the listener from the old player to the new one and does nothing before attach. If the
     * new player is already playing, it waits 1000 ms and schedules only when the same player is
     * still current and the same item still plays.
     */
    private fun attachPlayer(newPlayer: Player) {
        Timber.tag("TransitionDebug").d("Attaching to new player instance.")
        val listener = playerListener ?: return

        currentPlayer?.removeListener(listener)
        currentPlayer = newPlayer
        newPlayer.addListener(listener)

        if (newPlayer.isPlaying) {
            newPlayer.currentMediaItem?.let { item ->
                scope.launch {
                    delay(1000)
                    if (currentPlayer === newPlayer && newPlayer.currentMediaItem?.mediaId == item.mediaId) {
                        startCrossfade(item)
                    }
                }
            }
        }
    }

    /**
     * Registers the listener on the holder's current player and the observer for later player
     * swaps; a second call returns at once while attached.
     */
    fun attach() {
        if (playerListener != null) return
        Timber.tag("TransitionDebug").d("Attaching.")

        val listener = object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // With no job yet this counts as finished, so a play event starts scheduling only
                // when no schedule is pending and a resume does not restart an active one.
                val isJobFinished = transitionJob?.isCompleted ?: true
                if (isPlaying && isJobFinished) {
                    Timber.tag("TransitionDebug").d("Missed Play! Catch-up logic.")
                    playbackController.player.currentMediaItem?.let { item ->
                        startCrossfade(item)
                    }
                }
            }

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                Timber.tag("TransitionDebug").d("onMediaItemTransition")
                // The fading flag is cleared before scheduling for the new item.
                playbackController.setFading(false)
                mediaItem?.let { startCrossfade(it) }
            }

            // Repeat mode changes what planTransition returns, so the pending schedule and fade
            // are dropped and the current item is planned again.
            override fun onRepeatModeChanged(repeatMode: Int) {
                Timber.tag("TransitionDebug").d("Repeat Mode Changed.")
                transitionJob?.cancel()
                playbackController.cancelFade()
                playbackController.player.currentMediaItem?.let { startCrossfade(it) }
            }

            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                // Only playlist edits trigger a replan; other timeline change reasons are ignored.
                if (reason == Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED) {
                    Timber.tag("TransitionDebug").d("Timeline Changed.")
                    transitionJob?.cancel()
                    playbackController.cancelFade()
                    playbackController.player.currentMediaItem?.let { startCrossfade(it) }
                }
            }
        }

        playerListener = listener
        currentPlayer = playbackController.player
        currentPlayer?.addListener(listener)

        playbackController.addPlayerObserver(playerObserver)
    }

    /**
     * Detaches the listener and observer and cancels the scope; because a cancelled scope runs no
     * new coroutines, this manager cannot schedule fades again after release.
     */
    fun release() {
        Timber.tag("TransitionDebug").d("CrossfadeManager releasing.")
        transitionJob?.cancel()
        playbackController.removePlayerObserver(playerObserver)
        playerListener?.let { currentPlayer?.removeListener(it) }
        playerListener = null
        currentPlayer = null
        scope.cancel()
    }
}
