/*
 * Keeps a seek bar's label in step and passes only changes made by the user, offset by min, on to
 * a handler.
 */
package com.galtaria.mfbyy.presentation.screens

import android.widget.SeekBar
import android.widget.TextView

class SeekBarListener(
    private val min: Int,
    private val label: TextView,
    private val title: String,
    private val activity: SettingsCategoryActivity,
    private val onChanged: (Int) -> Unit,
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
        // With min 5 and progress 3, the label shows 5 + 3 = 8.
        val value = min + progress
        label.text = "$title: $value"
        // Changes made in code still refresh the label but never reach onChanged.
        if (!fromUser || activity.updatingUi) return
        onChanged(value)
    }

    override fun onStartTrackingTouch(bar: SeekBar?) = Unit

    override fun onStopTrackingTouch(bar: SeekBar?) = Unit
}
