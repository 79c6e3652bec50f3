package unnamed

import androidx.glance.unit.ColorProvider

/** The widget's colours: surface, title, artist, play/pause background and icon, prev/next background and icon. */
class ThemeColors2(
    private val surface: ColorProvider,
    private val title: ColorProvider,
    private val artist: ColorProvider,
    private val playPauseBackground: ColorProvider,
    private val playPauseIcon: ColorProvider,
    private val prevNextBackground: ColorProvider,
    private val prevNextIcon: ColorProvider,
) {
    fun background() = surface
    fun titleColor() = title
    fun artistColor() = artist
    fun accent() = playPauseBackground
    fun onAccent() = playPauseIcon
    fun primary() = prevNextBackground
    fun onPrimary() = prevNextIcon
}
