/*
 * Mirrors each playback position onto the seek bar and current-time label, but only while
 * isSeeking is false.
 */
package com.galtaria.mfbyy.presentation.screens

import kotlinx.coroutines.flow.FlowCollector

internal class ProgressCollector(
    private val activity: PlayerActivity,
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        updateProgress(value)
    }

    private fun updateProgress(position: Long) {
        if (!activity.isSeeking) {
            val binding = activity.binding
            // Clamping to 0..Int.MAX_VALUE keeps toInt from wrapping, so -5 becomes 0.
            binding.seekBar.progress = position.coerceIn(0L, 2_147_483_647L).toInt()
            binding.currentTime.text = activity.formatTime(position)
        }
    }
}
