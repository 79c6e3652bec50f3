/*
 * Renders each emitted triple of queue songs, player state and queue state into the player
 * overlay's queue views. The emission feeds the song list adapter, the tracks-lined-up count, the
 * queue button's visibility and the shuffle and repeat toggles. Each emission redraws all of these
 * in full, so nothing carries over from earlier values.
 */
package com.galtaria.mfbyy.presentation.screens

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.flow.FlowCollector
import unnamed.QueueState
import unnamed.SongListAdapter
import unnamed.StablePlayerState
import kotlin.collections.List as SubList

class QueueCollector(
    private val adapter: SongListAdapter,
    private val countView: TextView,
    private val activity: PlayerOverlayActivity,
    private val queueButton: MaterialButton,
    private val shuffleButton: ImageButton,
    private val repeatButton: ImageButton
) : FlowCollector<Triple<SubList<Song>, StablePlayerState, QueueState>> {
    /**
     * Delegates to updateQueueState, so every value the flow emits triggers a complete refresh.
     */
    override suspend fun emit(value: Triple<SubList<Song>, StablePlayerState, QueueState>) {
        updateQueueState(value)
    }

    suspend fun updateQueueState(triple: Triple<SubList<Song>, StablePlayerState, QueueState>) {
        val queue = triple.first
        val playerState = triple.second
        val state = triple.third
        // Fall back to looking up the current song when the reported index is out of range
        val currentIndex = playerState.currentMediaItemIndex.takeIf { index ->
            index >= 0 && index < queue.size
        } ?: queue.indexOfFirst { song -> song.id == playerState.currentSong?.id }

        // currentIndex can still be -1 here when no song's id matches, for example on an empty
        // queue, and it is passed to the adapter unchanged.
        adapter.submitList(queue, currentIndex, playerState.isPlaying)
        // The size is passed twice: once to pick the plural form and once as the number shown in
        // the string.
        countView.text = activity.resources.getQuantityString(
            R.plurals.queue_tracks_lined_up,
            queue.size,
            queue.size
        )
        // GONE rather than INVISIBLE, so a hidden queue button takes no layout space.
        queueButton.visibility = if (state.isQueueVisible()) View.VISIBLE else View.GONE
        activity.applyToggleState(
            shuffleButton,
            playerState.isShuffleEnabled,
            R.drawable.rounded_shuffle_24
        )
        // Any non-zero repeatMode turns the toggle on. Mode 1 picks the repeat-one icon, and every
        // other value uses the general repeat icon.
        activity.applyToggleState(
            repeatButton,
            playerState.repeatMode != 0,
            if (playerState.repeatMode == 1) {
                R.drawable.rounded_repeat_one_24
            } else {
                R.drawable.rounded_repeat_24
            }
        )
    }
}
