/*
 * Packs a song queue, player state and queue state into one Triple, the value type that
 * QueueCollector consumes.
 */
package com.galtaria.mfbyy.presentation.screens

import com.galtaria.mfbyy.data.model.Song
import unnamed.QueueState
import unnamed.StablePlayerState
import kotlin.collections.List as SubList

val queueCombineLambda: suspend (SubList<Song>, StablePlayerState, QueueState) -> Triple<SubList<Song>, StablePlayerState, QueueState> =
    { queue, playerState, state -> Triple(queue, playerState, state) }
