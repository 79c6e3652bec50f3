package unnamed

import androidx.compose.ui.graphics.Color

/**
 * Pairs a container colour with the colour of content drawn on it.
 */
data class GenreThemeColor(
    val container: Color,
    val onContainer: Color
) {
    /** The form GenreColors (Java) builds it in: the two colours as packed values. */
    constructor(container: Long, onContainer: Long, marker: Nothing?) :
        this(Color(container.toULong()), Color(onContainer.toULong()))

    /** [container] as the packed value GenreColors reads. */
    val color: Long get() = container.value.toLong()
}
