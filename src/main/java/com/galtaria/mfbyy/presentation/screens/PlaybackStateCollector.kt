/*
 * Draws each player state onto the player screen: song text, an audio info line, the seek bar
 * range, control icons and an artwork scale animation. It also keeps the activity's current song
 * key, which decides when artwork is loaded and is what artwork results are checked against.
 */
package com.galtaria.mfbyy.presentation.screens

import android.view.View
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.flow.FlowCollector
import java.util.Locale
import unnamed.PlayerState

class PlaybackStateCollector(private val activity: PlayerActivity) : FlowCollector<PlayerState> {

    override suspend fun emit(value: PlayerState) {
        val state = value
        // A state without a song leaves every view as it was.
        val song: Song = state.song ?: return
        val binding = activity.binding
        binding.titleText.setText(song.title)
        binding.artistText.setText(song.displayArtist)
        val textView = binding.audioInfo
        val str = song.sampleRate?.takeIf { it > 0 }?.let { String.format(Locale.US, "%.1f kHz", it / 1000.0f) }
        val textOf2 = song.bitrate?.takeIf { it > 0 }?.let { "${it / 1000} kbps" }
        val name = song.mimeType?.substringAfterLast('/')?.uppercase(Locale.US)
        // Missing or non-positive parts are dropped, so 44100 Hz, 320000 bps and audio/flac give
        // "44.1 kHz • 320 kbps • FLAC".
        textView.setText(listOfNotNull(str, textOf2, name).joinToString(" • "))
        // INVISIBLE rather than GONE, so an empty line still keeps its space in the layout.
        binding.audioInfo.setVisibility(if (!binding.audioInfo.text.isNullOrBlank()) View.VISIBLE else View.INVISIBLE)
        // The Long duration is clamped to the Int range that setMax takes, so -5 becomes 0.
        binding.seekBar.setMax(state.durationMs.coerceIn(0L, 2147483647L).toInt())
        binding.repeatButton.setImageResource(
            if (state.isPlaying) R.drawable.rounded_pause_filled_24 else R.drawable.rounded_play_arrow_filled_24
        )
        binding.seekBar.setPlaying(state.isPlaying)
        binding.artworkCard.animate().scaleX(if (state.isPlaying) 1.0f else 0.95f)
            .scaleY(if (state.isPlaying) 1.0f else 0.95f).setDuration(260L).start()
        binding.shuffleButton.setImageResource(
            if (state.shuffleModeEnabled) R.drawable.rounded_shuffle_on_24 else R.drawable.rounded_shuffle_24
        )
        val repeatMode = state.repeatMode
        // Mode 1 picks the repeat-one icon, 2 the repeat-on icon, and any other mode the plain
        // icon.
        binding.nextButton.setImageResource(
            when (repeatMode) {
                1 -> R.drawable.rounded_repeat_one_on_24
                2 -> R.drawable.rounded_repeat_on_24
                else -> R.drawable.rounded_repeat_24
            }
        )
        // Artwork is reloaded only when the song or its artwork source changes
        val uploadTaskFlow = "${song.id}|${song.albumArtUriString}|${song.albumId}"
        // A new key also clears the seeking flag and refreshes the covers for the current index.
        if (activity.currentSongId != uploadTaskFlow) {
            activity.currentSongId = uploadTaskFlow
            activity.isSeeking = false
            activity.loadArtwork(song, uploadTaskFlow)
            activity.updateCovers(state.currentIndex)
        }
    }
}
