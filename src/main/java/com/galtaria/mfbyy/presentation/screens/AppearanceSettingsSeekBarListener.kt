/*
 * Copies each seek bar position into a shared IntRef holder and then redraws the corner radius
 * label and card from that holder's value.
 */
package com.galtaria.mfbyy.presentation.screens

import android.widget.SeekBar
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import kotlin.jvm.internal.Ref.IntRef as ByteCounter

internal class AppearanceSettingsSeekBarListener(private val byteCounter: ByteCounter,
        private val valueView: TextView,
        private val activity: AppearanceSettingsActivity,
        private val cardView: MaterialCardView) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
        // Runs for programmatic changes as well as drags because fromUser is ignored. Writing the
        // holder first lets any other code sharing it read the latest radius.
        byteCounter.element = progress
        activity.bindCornerRadius(valueView, cardView, byteCounter.element)
    }

    override fun onStartTrackingTouch(bar: SeekBar) {}

    override fun onStopTrackingTouch(bar: SeekBar) {}
}
