package com.galtaria.mfbyy.presentation.screens

import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.lifecycleScope
import com.galtaria.mfbyy.R
import kotlinx.coroutines.launch
import unnamed.CacheSettings

/** Playback settings: whether played songs are kept in the playback cache. */
class PlaybackSettingsActivity : Hilt_PlaybackSettingsActivity() {

    lateinit var cacheSettings: CacheSettings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.settings_category_playback_title)
        val cacheSwitch = SwitchCompat(this).apply { setText(R.string.playback_settings_cache) }
        setContentView(LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; addView(cacheSwitch) })
        lifecycleScope.launch { cacheSettings.cacheFlow().collect { cacheSwitch.isChecked = it } }
        cacheSwitch.setOnCheckedChangeListener { _, checked -> lifecycleScope.launch { cacheSettings.setCacheEnabled(checked) } }
    }
}
