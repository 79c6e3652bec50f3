package unnamed

import androidx.compose.material3.ColorScheme

/** The light and the dark colour scheme generated from one seed. */
data class SchemePair(val light: ColorScheme, val dark: ColorScheme) {
    fun lightScheme(): ColorScheme = light

    fun darkScheme(): ColorScheme = dark

    /** The scheme the theme colours are taken from: the light one. */
    fun colorScheme(): ColorScheme = light
}
