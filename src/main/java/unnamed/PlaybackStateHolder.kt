/*
 * Polls playback once per interval and writes the results into two shared flows: the controller's
 * position flow and the store's playback state. On each pass it reads the Cast session first. If
 * the session has a remote media client, position, play flags, shuffle and duration come from the
 * receiver. Otherwise they come from the local player, but only while that player reports active
 * playback and its media ID matches the stored song. Two helpers turn a song list and an optional
 * current MediaItem into either the items around that song or a full replacement list with a
 * target index.
 */
package unnamed

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlin.collections.Grouping as MappableIterable

/**
 * Another form of [PlayerController]'s polling, over [store]'s state: the local player's position and duration or,
 * while a Cast session holds the queue, the receiver's; and the queue split around the current song. Nothing runs it.
 */
class PlaybackStateHolder(
    private val controller: PlayerController,
    private val store: PlaybackStore,
    private val castState: CastStateHolder,
) {
    // The members it names, as the controller, the store and the cast state hold them.
    private val playbackState get() = store.state
    private val positionState get() = controller.position
    private val activePlayer get() = controller.player
    private val castRepository get() = castState
    private fun getPollIntervalFor() = controller.pollIntervalMs
    private fun computeEffectivePositionFor(exoPlayerDuration: Long, songDuration: Long, currentPosition: Long) =
        controller.resolveEffectivePosition(exoPlayerDuration, songDuration, currentPosition)
    private fun resolvePositionFor(mediaId: String?, position: Long) = controller.resolvePosition(mediaId, position)
    private fun Player.isPlaybackActiveFor() = controller.isPlaybackActive(this)

    /**
     * Items before and after the current song, each built with SongMediaItemMapper; the current
     * song itself is in neither list.
     */
    private data class PreparedQueueSegments(
        val beforeCurrent: List<MediaItem>,
        val afterCurrent: List<MediaItem>
    )

    private data class PreparedQueueReplacement(
        val mediaItems: List<MediaItem>,
        val targetIndex: Int
    )

    /**
     * Returns null when the list is empty or when the given item (null included) has a media ID
     * other than the song at the clamped index. Example: index 5 on three songs clamps to 2, so
     * beforeCurrent holds songs 0 and 1 and afterCurrent is empty.
     */
    private fun playlistNeighbors(
        index: Int,
        songs: List<Song>,
        mediaItem: MediaItem?,
    ): PreparedQueueSegments? {
        // On an empty list lastIndex is -1, so the upper bound is raised to 0 to keep the coerceIn
        // range valid; getOrNull then catches the empty case.
        val safeIndex = index.coerceIn(0, songs.lastIndex.coerceAtLeast(0))
        val currentSong = songs.getOrNull(safeIndex) ?: return null
        if (mediaItem?.mediaId != currentSong.id) {
            return null
        }
        val beforeCurrent = songs.subList(0, safeIndex).map(SongMediaItemMapper::toMediaItem)
        // safeIndex + 1 may equal songs.size, which yields an empty sublist rather than an error.
        val afterCurrent = songs.subList(safeIndex + 1, songs.size).map(SongMediaItemMapper::toMediaItem)
        return PreparedQueueSegments(
            beforeCurrent = beforeCurrent,
            afterCurrent = afterCurrent,
        )
    }

    /**
     * Never returns null. The passed item is reused only at the target slot and only when its
     * media ID matches that song; every other slot gets a freshly mapped item. An empty list gives
     * no items and target index 0.
     */
    private fun buildQueueItems(
        index: Int,
        songs: List<Song>,
        mediaItem: MediaItem?,
    ): PreparedQueueReplacement {
        val safeIndex = index.coerceIn(0, songs.lastIndex.coerceAtLeast(0))
        return PreparedQueueReplacement(
            mediaItems = songs.mapIndexed { itemIndex, song ->
                when {
                    mediaItem == null -> SongMediaItemMapper.toMediaItem(song)
                    // songs[safeIndex] cannot go out of range here, because the lambda only runs
                    // on a nonempty list.
                    itemIndex == safeIndex && mediaItem.mediaId == songs[safeIndex].id -> mediaItem
                    else -> SongMediaItemMapper.toMediaItem(song)
                }
            },
            targetIndex = safeIndex,
        )
    }

    /**
     * A tick loop that updates the playback position periodically.
     */
    private suspend fun positionTickLoop(activeSteps: Int) {
        // Zero skips polling entirely; any other value, negative included, starts it.
        if (activeSteps == 0) return
        // coroutineScope suspends until the poller returns, which happens only once this scope is
        // no longer active.
        coroutineScope {
            statePoller(this)
        }
    }

    private suspend fun statePoller(scope: CoroutineScope) {
        while (scope.isActive) {
            // The interval is re-read on every pass, so a change in the controller applies from
            // the next wait.
            val pollMs = getPollIntervalFor()
            val session = castState.sessionFlow().value
            val remoteClient = session?.remoteMediaClient
            val wasTransientWhenIdle = playbackState.value.playWhenReady

            if (remoteClient != null) {
                val snapshot = remoteClient.mediaStatus?.let { MediaStatusMapper.toSnapshot(it, wasTransientWhenIdle) }
                // Without a media status, both flags fall back to the client's isPlaying.
                val newIsPlaying = snapshot?.isPlaying ?: remoteClient.isPlaying
                val newPlayWhenReady = snapshot?.playWhenReady ?: remoteClient.isPlaying
                val castPos = remoteClient.approximateStreamPosition.coerceAtLeast(0L)
                val fallbackDuration = playbackState.value.song?.duration ?: 0L
                val resolvedDuration = computeEffectivePositionFor(
                    exoPlayerDuration = remoteClient.streamDuration,
                    songDuration = fallbackDuration,
                    currentPosition = castPos,
                )
                // While a seek hint is active, the remote position in the cast state is left alone
                // and the position flow keeps its current value, so the receiver's reported
                // position does not overwrite it.
                val isHinting = castState.seekHintActive().value

                // Only sync from the remote client while no seek hint is active
                if (!isHinting) {
                    castState.updateRemotePosition(castPos)
                }
                val smoothedCastPos = if (isHinting) positionState.value else castPos

                if (positionState.value != smoothedCastPos) {
                    positionState.value = smoothedCastPos
                }
                playbackState.update {
                    // Shuffle reads as off when there is no media status.
                    val nextShuffle = snapshot?.isShuffleEnabled ?: false
                    // When all four fields already match, the same state object is returned and
                    // the store's state is left unchanged.
                    if (it.totalDuration == resolvedDuration
                        && it.isPlaying == newIsPlaying
                        && it.playWhenReady == newPlayWhenReady
                        && it.isShuffleEnabled == nextShuffle
                    ) {
                        it
                    } else {
                        it.copy(
                            isPlaying = newIsPlaying,
                            playWhenReady = newPlayWhenReady,
                            totalDuration = resolvedDuration,
                            isShuffleEnabled = nextShuffle
                        )
                    }
                }
            } else {
                val activePlayer = activePlayer
                // An inactive local player is skipped for this pass, and both flows keep their
                // last values.
                if (!activePlayer.isPlaybackActiveFor()) {
                    delay(pollMs)
                    continue
                }

                val currentSong = playbackState.value.song
                val mediaId = activePlayer.currentMediaItem?.mediaId
                // A mismatch between the stored song and the player's item means nothing is
                // written this pass; a null on either side does not count as a mismatch.
                if (currentSong?.id != null && mediaId != null && currentSong.id != mediaId) {
                    AppLogger.tag("PlaybackStateHolder")
                    delay(pollMs)
                    continue
                }

                val pos = activePlayer.currentPosition.coerceAtLeast(0L)
                val resolvedDuration = computeEffectivePositionFor(
                    exoPlayerDuration = activePlayer.duration,
                    songDuration = currentSong?.duration ?: 0L,
                    currentPosition = pos,
                )

                val resolvedPosition = resolvePositionFor(mediaId, pos)
                if (positionState.value != resolvedPosition) {
                    positionState.value = resolvedPosition
                }
                playbackState.update {
                    // On the local path only the total duration is refreshed; play flags and
                    // shuffle stay as stored.
                    if (it.totalDuration != resolvedDuration) {
                        it.copy(totalDuration = resolvedDuration)
                    } else {
                        it
                    }
                }
            }
            // Passes that end normally wait here; skipped local passes wait before their continue
            // instead.
            delay(pollMs)
        }
    }

    /**
     * Takes only the first value of the session-ready flow and resets it to false when it was
     * true.
     */
    private suspend fun runPendingAction() {
        val sessionReady = castRepository.observeSessionReady().first()
        if (sessionReady) {
            castRepository.setSessionReady(false)
        }
    }

}

/**
 * A Grouping that keys each element by casting it to String; a null or non-string element makes
 * the cast fail once keys are read.
 */
private class StringIterableWrapper(private val iterable: Iterable<*>) : MappableIterable<Any?, String> {
    override fun sourceIterator(): Iterator<*> = iterable.iterator()
    override fun keyOf(element: Any?): String = element as String
}

/**
 * Keys elements exactly as StringIterableWrapper does.
 */
private class StringIterableAdapter(private val iterable: Iterable<*>) : MappableIterable<Any?, String> {
    override fun sourceIterator(): Iterator<*> = iterable.iterator()
    override fun keyOf(element: Any?): String = element as String
}
