/*
 * Connects a SeekBar to the palette screen by turning the slider position into the value held in
 * byteCounter and then redrawing from the shared holders. The job holder links one callback to the
 * next, so each change cancels the preview refresh that the previous change started.
 */
package com.galtaria.mfbyy.presentation.screens

import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import unnamed.ByteCounter
import unnamed.MutablePlaylist
import unnamed.PaletteStyle
import unnamed.ScoreScaling
import kotlinx.coroutines.Job

// Listener that, on each progress change, stores the new value, refreshes the descriptions, cancels the previous job and starts a new preview refresh whose job it keeps.
private class SliderProgressListener(private val byteCounter: ByteCounter, private val jobHolder: MutablePlaylist<Job?>, private val activity: AppearanceSettingsActivity, private val paletteHolder: MutablePlaylist<PaletteStyle>, private val firstCard: MaterialCardView, private val secondCard: MaterialCardView, private val previewMap: Map<PaletteStyle, Pair<RadioButton, TextView>>, private val previewList: List<TextView>, private val descriptionOne: TextView, private val descriptionTwo: TextView, private val descriptionThree: TextView) : SeekBar.OnSeekBarChangeListener {
  /**
   * fromUser is ignored, so progress set from code starts the same refresh as a drag does.
   */
  override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
    byteCounter.value = ScoreScaling.fromProgress(progress)
    AppearanceSettingsActivity.refreshPaletteDescriptions(descriptionOne, paletteHolder, descriptionTwo, activity, descriptionThree, byteCounter)
    // When no job is held yet, the cancel is skipped, and otherwise it stops an older refresh from
    // running on after a newer value has arrived.
    jobHolder.value?.let { it.cancel() }
    // This reads byteCounter.value after it was set above, and the callback stores the new job so
    // the next change can cancel it.
    AppearanceSettingsActivity.refreshPalettePreviewsStatic(activity, paletteHolder.value, byteCounter.value, firstCard, secondCard, previewMap, previewList, { jobHolder.value = it })
  }

  override fun onStartTrackingTouch(seekBar: SeekBar) {}
  override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
