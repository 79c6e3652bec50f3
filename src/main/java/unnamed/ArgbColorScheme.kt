package unnamed

import kotlinx.serialization.Serializable

/** A colour scheme as plain ARGB ints, in the form the watch takes it with a transferred song. */
@Serializable
data class ArgbColorScheme(
    val background: Int,
    val surface: Int,
    val surfaceDim: Int,
    val surfaceContainerLowest: Int,
    val surfaceContainerLow: Int,
    val surfaceContainer: Int,
    val surfaceContainerHigh: Int,
    val surfaceContainerHighest: Int,
    val onSurface: Int,
    val onSurfaceVariant: Int,
    val error: Int,
    val primaryContainer: Int,
    val onPrimaryContainer: Int,
    val secondaryContainer: Int,
    val onSecondaryContainer: Int,
    val primary: Int,
    val onPrimary: Int,
    val tertiaryContainer: Int,
    val onTertiaryContainer: Int,
    val accent1: Int,
    val accent2: Int,
    val accent3: Int,
)
