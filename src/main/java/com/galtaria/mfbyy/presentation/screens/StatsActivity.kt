/*
 * Shows listening stats and lets the user switch the time range. onCreate inflates the layout,
 * adds one button per TimeRange entry that passes its range to the view model, and starts a
 * collector bound to the lifecycle. render rebuilds the whole content list from each StatsUiState
 * it is given, so nothing from an earlier state survives a new render.
 */
package com.galtaria.mfbyy.presentation.screens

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
import unnamed.ActivityStatsBinding
import unnamed.StatsViewModel
import unnamed.TimeRange

/** Listening stats for the chosen range: totals, top songs and artists, and the time buckets. */
@AndroidEntryPoint
class StatsActivity : Hilt_StatsActivity() {
    val viewModel: StatsViewModel by viewModels()
    private lateinit var binding: ActivityStatsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStatsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.statsBack.setOnClickListener { finish() }
        // Buttons are added in TimeRange.entries order, and render relies on that order when it
        // matches child index to availableRanges; every entry needs a RANGE_LABELS key or getValue
        // throws.
        TimeRange.entries.forEach { range ->
            binding.statsRanges.addView(Button(this).apply {
                text = getString(RANGE_LABELS.getValue(range))
                setOnClickListener { viewModel.selectRange(range) }
            })
        }
        lifecycleScope.launch {
            // repeatOnLifecycle runs the block each time the activity reaches STARTED and cancels
            // it on stop, so collection pauses while the activity is in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) { CollectStatsLambda(this@StatsActivity).invoke() }
        }
    }

    fun render(state: StatsViewModel.StatsUiState) {
        binding.statsLoading.isVisible = state.isLoading
        // Button i is selected only when availableRanges[i] equals selectedRange; an index past
        // the end of the list gives null and leaves that button unselected.
        for (index in 0 until binding.statsRanges.childCount) {
            binding.statsRanges.getChildAt(index).isSelected = state.availableRanges.getOrNull(index) == state.selectedRange
        }
        binding.statsContent.removeAllViews()
        // With no summary the content list stays empty, and only the loading flag and the range
        // selection are applied.
        val summary = state.summary ?: return
        // Durations are shown in whole minutes by integer division, e.g. 150000 ms gives 2.
        addLine(getString(R.string.stats_total_line, summary.totalDurationMs / 60_000L, summary.totalPlayCount))
        addLine(getString(R.string.stats_top_songs))
        summary.topSongs.forEach { addLine(getString(R.string.stats_song_line, it.title, it.artist, it.playCount)) }
        addLine(getString(R.string.stats_top_artists))
        summary.topArtists.forEach { addLine(getString(R.string.stats_artist_line, it.artist, it.playCount)) }
        addLine(getString(R.string.stats_timeline))
        summary.timeline.forEach { addLine(getString(R.string.stats_bucket_line, it.label, it.totalDurationMs / 60_000L)) }
    }

    private fun addLine(text: String) {
        binding.statsContent.addView(TextView(this).apply { this.text = text })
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
