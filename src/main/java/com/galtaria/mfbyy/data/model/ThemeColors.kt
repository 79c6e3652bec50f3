package com.galtaria.mfbyy.data.model

/** The widget's colours (ARGB ints) as a light and a dark pair for each part it draws. */
data class ThemeColors(
    val lightSurfaceContainer: Int,
    val darkSurfaceContainer: Int,
    val lightTitle: Int,
    val darkTitle: Int,
    val lightArtist: Int,
    val darkArtist: Int,
    val lightPlayPauseBackground: Int,
    val darkPlayPauseBackground: Int,
    val lightPlayPauseIcon: Int,
    val darkPlayPauseIcon: Int,
    val lightPrevNextBackground: Int,
    val darkPrevNextBackground: Int,
    val lightPrevNextIcon: Int,
    val darkPrevNextIcon: Int
)
