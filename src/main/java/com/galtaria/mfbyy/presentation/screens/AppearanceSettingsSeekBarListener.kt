package com.galtaria.mfbyy.presentation.screens

import android.widget.SeekBar
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import unnamed.ByteCounter

internal class AppearanceSettingsSeekBarListener(private val byteCounter: ByteCounter,
        private val valueView: TextView,
        private val activity: AppearanceSettingsActivity,
        private val cardView: MaterialCardView) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
        // Store the progress before binding, since the bind reads the value from byteCounter; it
        // runs for programmatic changes too, as fromUser is ignored.
        byteCounter.progress = progress
        AppearanceSettingsActivity.bindCornerRadiusStatic(valueView, activity, byteCounter, cardView)
    }

    override fun onStartTrackingTouch(bar: SeekBar) {}

    override fun onStopTrackingTouch(bar: SeekBar) {}
}
