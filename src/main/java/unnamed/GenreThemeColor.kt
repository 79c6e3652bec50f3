package unnamed

import androidx.compose.ui.graphics.Color

/**
 * Pairs a container colour with the colour of content drawn on it.
 */
data class GenreThemeColor(
    val container: Color,
    val onContainer: Color
)
