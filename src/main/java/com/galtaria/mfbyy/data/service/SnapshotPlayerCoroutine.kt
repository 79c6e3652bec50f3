/*
 * Copies the player's current item, playing state, repeat mode, position, duration, item index and
 * timeline into caller-supplied holders. Nothing is returned, so the caller reads the results from
 * those holders after the call. Each value is read directly from the Player at the moment of
 * assignment.
 */
package com.galtaria.mfbyy.data.service

import androidx.media3.common.Player
import kotlin.jvm.internal.Ref
import unnamed.ByteCounter
import unnamed.CapacityMath
import unnamed.LongHolder
import unnamed.MutablePlaylist

internal suspend fun snapshotPlayerCoroutine(
    mediaItemHolder: MutablePlaylist,
    player: Player,
    playingHolder: Ref.BooleanRef,
    repeatHolder: ByteCounter,
    positionHolder: LongHolder,
    durationHolder: LongHolder,
    indexHolder: ByteCounter,
    timelineHolder: MutablePlaylist,
) {
    mediaItemHolder.value = player.currentMediaItem
    playingHolder.element = player.isPlaying
    repeatHolder.value = player.repeatMode
    positionHolder.value = player.currentPosition
    // Duration is clamped to at least 0, so a negative duration reported by the player is stored
    // as 0.
    durationHolder.value = CapacityMath.coerceAtLeast(player.duration, 0L)
    indexHolder.value = player.currentMediaItemIndex
    timelineHolder.value = player.currentTimeline
}
