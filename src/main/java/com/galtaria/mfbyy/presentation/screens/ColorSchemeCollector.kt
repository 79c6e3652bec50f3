package com.galtaria.mfbyy.presentation.screens

import androidx.compose.material3.ColorScheme
import kotlinx.coroutines.flow.FlowCollector

/** Collects the combined color scheme and applies or resets it, for the daily mix or the player screen. */
internal class ColorSchemeCollector(
    private val applyColorScheme: (ColorScheme) -> Unit,
    private val resetColorScheme: () -> Unit,
) : FlowCollector<ColorScheme?> {
    constructor(activity: DailyMixActivity) : this(activity::applyColorScheme, activity::applyFallbackColors)

    constructor(activity: PlayerActivity) : this(activity::applyColorScheme, activity::applyThemeColors)

    override suspend fun emit(value: ColorScheme?) {
        // Apply the selected color scheme or reset to fallback colors.
        if (value != null) {
            applyColorScheme(value)
        } else {
            // A null value means no scheme fits the current song's artwork.
            resetColorScheme()
        }
    }
}
