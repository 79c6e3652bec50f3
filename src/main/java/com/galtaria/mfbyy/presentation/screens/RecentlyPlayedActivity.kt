/*
 * Shows one text line per song for the selected time range, above a row of range buttons and a
 * mini-player card. onCreate builds one button for each TimeRange entry and connects the
 * mini-player's controls to PlayerViewModel2. It then collects two flows, only while the activity
 * is started: StatsViewModel's uiState goes to render, and playerState goes to renderMiniPlayer. A
 * range click only calls selectRange, and the new list arrives later through uiState.
 */
package com.galtaria.mfbyy.presentation.screens

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.galtaria.mfbyy.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import unnamed.ActivityRecentlyPlayedBinding
import unnamed.MiniPlayerBinding
import unnamed.PlayerState
import unnamed.PlayerViewModel2
import unnamed.StatsViewModel
import unnamed.TimeRange

/** The songs played in the chosen time range, each with its artist and play count; the mini-player below. */
@AndroidEntryPoint
class RecentlyPlayedActivity : Hilt_RecentlyPlayedActivity() {
    private val viewModel: StatsViewModel by viewModels()
    private val playerViewModel: PlayerViewModel2 by viewModels()
    private lateinit var binding: ActivityRecentlyPlayedBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRecentlyPlayedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.back.setOnClickListener { finish() }
        // Buttons are added in TimeRange.entries order, but render matches them by child index
        // against availableRanges, so the two lists must line up index for index.
        TimeRange.entries.forEach { range ->
            binding.ranges.addView(Button(this).apply {
                // getValue throws if a TimeRange entry has no label in RANGE_LABELS, so a new
                // entry needs a label there too.
                text = getString(RANGE_LABELS.getValue(range))
                setOnClickListener { viewModel.selectRange(range) }
            })
        }
        // bind wraps the already included layout instead of inflating a new one, and the
        // player-state collector below reuses this same binding.
        val mini = MiniPlayerBinding.bind(binding.miniPlayer)
        mini.previousButton.setOnClickListener { playerViewModel.skipToPrevious() }
        mini.playButton.setOnClickListener { playerViewModel.togglePlayPause() }
        mini.nextButton.setOnClickListener { playerViewModel.skipToNext() }
        mini.cardView.setOnClickListener { startActivity(Intent(this, PlayerActivity::class.java)) }
        lifecycleScope.launch {
            // repeatOnLifecycle cancels collection when the activity stops and starts it again on
            // each start.
            repeatOnLifecycle(Lifecycle.State.STARTED) { viewModel.uiState.collect { render(it) } }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) { playerViewModel.playerState.collect { renderMiniPlayer(mini, it) } }
        }
    }

    private fun renderMiniPlayer(mini: MiniPlayerBinding, state: PlayerState) {
        val song = state.currentSong
        // With no current song the card is hidden, and its texts are set to empty strings.
        mini.cardView.isVisible = song != null
        mini.titleText.text = song?.title.orEmpty()
        mini.artistText.text = song?.displayArtist.orEmpty()
        mini.playButton.setImageResource(if (state.isPlaying) R.drawable.rounded_pause_filled_24 else R.drawable.rounded_play_arrow_filled_24)
    }

    private fun render(state: StatsViewModel.StatsUiState) {
        for (index in 0 until binding.ranges.childCount) {
            // For example, with availableRanges [DAY, WEEK, MONTH] and WEEK selected, only child 1
            // is marked; any child beyond the list's end gets null from getOrNull.
            binding.ranges.getChildAt(index).isSelected = state.availableRanges.getOrNull(index) == state.selectedRange
        }
        // Each state rebuilds every song row, so no rows from the previous range remain; a null
        // summary or null song list leaves the content empty.
        binding.content.removeAllViews()
        state.summary?.songs?.forEach {
            binding.content.addView(TextView(this).apply { text = getString(R.string.stats_song_line, it.title, it.artist, it.playCount) })
        }
    }

    companion object {
        private val RANGE_LABELS = mapOf(
            TimeRange.DAY to R.string.stats_range_day,
            TimeRange.WEEK to R.string.stats_range_week,
            TimeRange.MONTH to R.string.stats_range_month,
            TimeRange.YEAR to R.string.stats_range_year,
            TimeRange.ALL to R.string.stats_range_all,
        )
    }
}
