package com.galtaria.mfbyy.presentation.screens

import android.os.Bundle
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.lifecycleScope
import com.galtaria.mfbyy.R
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import unnamed.CacheSettings

/** Playback settings: crossfade on/off and its duration, kept where CrossfadeManager and the global transition read them. */
class PlaybackSettingsActivity : Hilt_PlaybackSettingsActivity() {

    lateinit var cacheSettings: CacheSettings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.settings_category_playback_title)
        val crossfadeSwitch = SwitchCompat(this).apply { setText(R.string.playback_settings_crossfade) }
        val durationText = TextView(this)
        // Whole seconds from 1 to 12: progress 0 is 1 s.
        val durationBar = SeekBar(this).apply { max = 11 }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            listOf(crossfadeSwitch, durationText, durationBar).forEach(::addView)
        })
        // Only the user's switch is stored: the stored value shown on it is not written back.
        val onToggle = CompoundButton.OnCheckedChangeListener { _, checked -> lifecycleScope.launch { cacheSettings.setCrossfadeEnabled(checked) } }
        lifecycleScope.launch {
            cacheSettings.isAudioMixerEnabled().combine(cacheSettings.observeGlobalSettings()) { on, global -> on to global.durationMs / 1000 }
                .collect { (on, seconds) ->
                    crossfadeSwitch.setOnCheckedChangeListener(null)
                    crossfadeSwitch.isChecked = on
                    crossfadeSwitch.setOnCheckedChangeListener(onToggle)
                    durationBar.progress = seconds - 1
                    durationText.text = getString(R.string.playback_settings_crossfade_duration, seconds)
                }
        }
        crossfadeSwitch.setOnCheckedChangeListener(onToggle)
        durationBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) lifecycleScope.launch { cacheSettings.setCrossfadeDuration((progress + 1) * 1000) }
            }

            override fun onStartTrackingTouch(bar: SeekBar) = Unit

            override fun onStopTrackingTouch(bar: SeekBar) = Unit
        })
    }
}
