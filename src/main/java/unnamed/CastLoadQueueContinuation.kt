/*
 * Hands the local playback queue to a Cast session: it waits for the stream server, snapshots the
 * local player's song index, position, play state and shuffle/repeat mode, stops local playback,
 * then has the state holder's queue loader load the songs on the receiver. Early failures clear
 * the active flag and report an error, and some also end the session. The receiver load is tried
 * at most twice. Success copies the snapshot into the controller and releases the local player,
 * while remote callbacks and the playback monitor are set up right after the first attempt starts,
 * before its result arrives.
 */
package unnamed

import unnamed.AppLogger as Log
import androidx.media3.common.Player
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastSession
import com.galtaria.mfbyy.data.service.http.MediaFileHttpServerService
import kotlinx.coroutines.launch

/**
 * Moves the local playback queue over to the given Cast session.
 */
suspend fun CastPlaybackController.loadQueueOnCast(session: CastSession) {
    setLoadingState()
    getPendingJob()?.cancel()
    stateHolder.setError(null)
    stateHolder.setActive(true)
    stateHolder.setBusy(false)
    val streamUrl = buildStreamUrl(session)
    // If the server never becomes ready, the failure callback is invoked with no error message.
    val ready = awaitServerReady(streamUrl)
    if (!ready) {
        stateHolder.setActive(false)
        getOnFailure()?.invoke()
        return
    }
    mediaServer.ensureReady()
    val baseUrl = MediaFileHttpServerService.serverUrl()
    val player = mediaServer.player()
    val songs = getSongsProvider()?.invoke().orEmpty()
    // A missing server URL or an empty song list stops the transfer before anything local is
    // paused.
    if (baseUrl == null || songs.isEmpty()) {
        stateHolder.setActive(false)
        reportError("Cast setup is incomplete. Try reconnecting.")
        return
    }
    // Playback resumes on the receiver if the player is playing or merely set to play, such as
    // while buffering with playWhenReady true.
    val shouldResume = player.isPlaying || player.playWhenReady
    setPlayWhenReadyFlag(shouldResume)
    setResumeFlag(shouldResume)
    // Any index outside the song list falls back to the first song.
    val transferIndex = player.currentMediaItemIndex.takeIf { it in songs.indices } ?: 0
    val transferPositionMs = player.currentPosition
    // Shuffle wins over repeat: shuffle with repeat-one still maps to REPEAT_ALL_AND_SHUFFLE.
    val transferRepeatMode = when {
        player.shuffleModeEnabled -> MediaStatus.REPEAT_MODE_REPEAT_ALL_AND_SHUFFLE
        else -> when (player.repeatMode) {
            Player.REPEAT_MODE_ONE -> MediaStatus.REPEAT_MODE_REPEAT_SINGLE
            Player.REPEAT_MODE_ALL -> MediaStatus.REPEAT_MODE_REPEAT_ALL
            else -> MediaStatus.REPEAT_MODE_REPEAT_OFF
        }
    }
    clearPendingTransfer(null)
    getOnTransferStart()?.invoke()
    // Local output is paused and stopped before the session is recorded, so the two devices do not
    // play at once.
    player.pause()
    localPlayer().stopLocal()
    stateHolder.setTransferRequest(session)
    stateHolder.setSession(session)
    // Connected stays false until the load callback reports success.
    stateHolder.setConnected(false)
    val queueLoader = stateHolder.getQueueLoader()
    if (queueLoader == null) {
        Log.tag(logTag()).error("Cast player unavailable during transferPlayback.")
        stateHolder.setConnected(false)
        stateHolder.setActive(false)
        reportError("Cast player is unavailable. Try reconnecting.")
        sessionManager()?.endCurrentSession(true)
        return
    }
    val songIds = songs.map { it.id }
    val request = MediaFileHttpServerService.createRequest(songIds, streamUrl)
    val transferSong = songs.getOrNull(transferIndex)
    if (transferSong != null) {
        // A failed preflight only logs; the queue load still runs.
        val preflightReady = checkSongEndpoint(baseUrl, transferSong, request.authToken)
        if (!preflightReady) {
            Log.tag(logTag()).error(
                "Song endpoint preflight failed for songId=%s; continuing with queueLoad to avoid false negatives.",
                transferSong.id
            )
        }
    }
    // Shared with the nested function and its callback: a failure on attempt 1 retries, and a
    // failure on attempt 2 ends the session.
    var loadAttempts = 0

    // Loads the queue on the receiver; the first failure is retried once before the session is ended.
    fun loadQueueAttempt() {
        loadAttempts++
        queueLoader.loadQueue(
            songs,
            transferIndex,
            transferPositionMs,
            transferRepeatMode,
            baseUrl,
            request.authToken,
            shouldResume
        ) { success, detail ->
            if (!success && loadAttempts < 2) {
                Log.tag(logTag()).error(
                    "Initial Cast queue load failed (attempt %d, detail=%s). Retrying once.",
                    loadAttempts,
                    detail
                )
                session.remoteMediaClient?.requestStatus()
                // The retry runs in the controller's coroutine scope after a status refresh is
                // requested.
                getScope()?.launch { loadQueueAttempt() }
                return@loadQueue
            }
            if (!success) {
                Log.tag(logTag()).error(
                    "Initial Cast queue load failed after retry; ending session to avoid stuck route. detail=%s",
                    detail
                )
                stateHolder.setConnected(false)
                stateHolder.setActive(false)
                val reason = detail?.takeIf { it.isNotBlank() }
                reportError(
                    if (reason != null) "Failed to load media on Cast device: " + reason
                    else "Failed to load media on Cast device."
                )
                sessionManager()?.endCurrentSession(true)
                return@loadQueue
            }
            // The stored Cast state matches the values captured before transfer, so tracking
            // starts at the transferred song and position.
            setCastQueue(songs)
            setCurrentSongId(songs.getOrNull(transferIndex)?.id)
            setLastPositionMs(transferPositionMs)
            setCastRepeatMode(transferRepeatMode)
            setPlayWhenReadyFlag(shouldResume)
            setResumeFlag(shouldResume)
            // The local player is released only once the receiver holds the queue.
            localPlayer().releaseLocal()
            session.remoteMediaClient?.requestStatus()
            songs.getOrNull(transferIndex)?.id?.let { updateCurrentSong(it) }
            stateHolder.setConnected(true)
            stateHolder.setActive(false)
        }
    }

    // The load finishes asynchronously, so the listeners below are registered while it may still
    // be pending.
    loadQueueAttempt()
    val callback = getRemoteCallback()
    val listener = getProgressListener()
    if (callback != null) {
        session.remoteMediaClient?.registerCallback(callback)
    }
    if (listener != null) {
        session.remoteMediaClient?.addProgressListener(listener, 1000L)
    }
    startPlaybackMonitor()
}
