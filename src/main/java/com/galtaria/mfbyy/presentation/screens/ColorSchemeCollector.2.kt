package com.galtaria.mfbyy.presentation.screens

import androidx.compose.material3.ColorScheme
import kotlinx.coroutines.flow.FlowCollector

internal class ColorSchemeCollector(
    private val activity: PlayerActivity,
) : FlowCollector<ColorScheme?> {
    override suspend fun emit(value: ColorScheme?) {
        applyColorScheme(value)
    }

    private fun applyColorScheme(scheme: ColorScheme?) {
        if (scheme != null) {
            activity.applyColorSchemeOf(scheme)
        } else {
            activity.onResumeTheme()
        }
    }
}
