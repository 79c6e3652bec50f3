package com.galtaria.mfbyy.presentation.screens

import androidx.compose.material3.ColorScheme
import kotlinx.coroutines.flow.FlowCollector

/** Collects the combined color scheme and applies or resets it. */
internal class ColorSchemeCollector(private val activity: DailyMixActivity) : FlowCollector<ColorScheme?> {
    override suspend fun emit(value: ColorScheme?) {
        // Apply the selected color scheme or reset to fallback colors.
        if (value != null) {
            activity.applyColorScheme(value)
        } else {
            // A null value means no scheme fits the current song's artwork.
            activity.resetColorScheme()
        }
    }
}
