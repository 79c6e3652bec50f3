/*
 * Builds an ArgbColorScheme in three ways: from a seed color int, from a bitmap by averaging its
 * pixels into a seed, or from a Material3 ColorScheme. The seed path normalizes the seed's
 * saturation and lightness, darkens it toward black into surfaces, lightens a dark tint into
 * containers, and picks text colors by contrast. The ColorScheme path blends existing roles,
 * darkens them, and passes text colors through ensureContrast. Both paths add three accents by
 * rotating hue by 34, -72 and -22 degrees. Every function is stateless.
 */
package unnamed

import android.graphics.Bitmap
import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.ColorUtils
import android.graphics.Color as AndroidColor

internal fun schemeFromSeed(colorInt: Int): ArgbColorScheme {
    val seedHsl = FloatArray(3)
    ColorUtils.colorToHSL(colorInt, seedHsl)

    // Example: saturation 0.5 becomes 0.59, 0.8 becomes 0.944 and is clamped to 0.82, and 0.1 is
    // raised to 0.30.
    seedHsl[1] = CapacityMath.clamp(seedHsl[1] * 1.18f, 0.30f, 0.82f)
    seedHsl[2] = CapacityMath.clamp(seedHsl[2], 0.32f, 0.56f)

    val primaryContainer = Color(ColorUtils.HSLToColor(seedHsl))

    // Each lerp fraction is how far the color moves toward black, so larger fractions give darker
    // roles: 0.30, then 0.57, then 0.84.
    val surfaceColor = lerp(primaryContainer, Color.Black, 0.30f)

    val tonalPivot = lerp(primaryContainer, Color.Black, 0.57f)

    val primaryNeutralPivot = lerp(primaryContainer, Color.Black, 0.84f)

    // Interpolating between the 57% and 84% darkenings puts this tint about 73% of the way to
    // black.
    val primaryNeutralTint = lerp(tonalPivot, primaryNeutralPivot, 0.58f)

    // These container alphas are below 1, so getOnColor composites such colors over black before
    // measuring contrast.
    val surfaceContainerLowest = lerp(primaryNeutralTint, Color.Black, 0.18f).copy(alpha = 0.96f)
    val surfaceContainerLow = lerp(primaryNeutralTint, Color.White, 0.06f).copy(alpha = 0.95f)
    val surfaceContainer = lerp(primaryNeutralTint, Color.White, 0.10f).copy(alpha = 0.95f)
    val surfaceContainerHigh = lerp(primaryNeutralTint, Color.White, 0.14f).copy(alpha = 0.97f)
    val surfaceContainerHighest = lerp(primaryNeutralTint, Color.White, 0.20f).copy(alpha = 0.98f)

    val primaryContainerTonal = lerp(primaryNeutralTint, Color.White, 0.26f).copy(alpha = 0.96f)
    val primary = lerp(primaryNeutralTint, Color.White, 0.2f).copy(alpha = 0.98f)

    // Text colors on surfaces are fixed constants and do not depend on the seed.
    val onSurface = Color(0xFFF7F2FF)
    val onSurfaceVariant = Color(0xFFE8DEF8)

    val onPrimary = getOnColor(primary)

    val onSecondaryContainer = Color(0xFFF2EBFF)

    // The arguments are positional and must stay in the same order as in schemeFromColorScheme.
    // The last three are accents rotated from the raw seed, not from the adjusted
    // primaryContainer.
    return ArgbColorScheme(
        surfaceColor.toArgb(),
        tonalPivot.toArgb(),
        primaryNeutralPivot.toArgb(),

        surfaceContainerLowest.toArgb(),
        surfaceContainerLow.toArgb(),
        surfaceContainer.toArgb(),
        surfaceContainerHigh.toArgb(),
        surfaceContainerHighest.toArgb(),

        onSurface.toArgb(),
        onSurfaceVariant.toArgb(),

        0xFFFFB8C7.toInt(),

        primaryContainerTonal.toArgb(),
        getOnColor(primaryContainerTonal),

        surfaceContainerHighest.toArgb(),
        getOnColor(surfaceContainerHighest),

        primary.toArgb(),
        onPrimary,

        surfaceContainer.toArgb(),
        onSecondaryContainer.toArgb(),

        tintHue(colorInt, 34f),
        tintHue(colorInt, -72f),
        tintHue(colorInt, -22f)
    )
}


/**
 * Rotates hue like tintHue but with a smaller saturation boost (x1.18) and wider clamp ranges
 * (saturation 0.42 to 0.92, lightness 0.34 to 0.78).
 */
internal fun shiftHue(color: Int, shift: Float): Int {
    val hsl = FloatArray(3)
    ColorUtils.colorToHSL(color, hsl)

    // Adding 360 before the modulo keeps the result in 0..360 for shifts down to -360. Example:
    // hue 10 with shift -72 gives 298, and hue 350 with shift 34 gives 24.
    hsl[0] = (hsl[0] + shift + 360f) % 360f

    hsl[1] = CapacityMath.clamp(hsl[1] * 1.18f, 0.42f, 0.92f)
    hsl[2] = CapacityMath.clamp(hsl[2] + 0.08f, 0.34f, 0.78f)

    return ColorUtils.HSLToColor(hsl)
}

internal fun schemeFromColorScheme(scheme: ColorScheme): ArgbColorScheme {
    val surfaceContainer = scheme.surfaceContainer.toArgb()
    val surfaceContainerLowest = scheme.surfaceContainerLowest.toArgb()
    val surfaceContainerLow = scheme.surfaceContainerLow.toArgb()
    val surfaceContainerHigh = scheme.surfaceContainerHigh.toArgb()
    val surfaceContainerHighest = scheme.surfaceContainerHighest.toArgb()
    val onPrimaryContainer = scheme.onPrimaryContainer.toArgb()
    val primaryContainer = scheme.primaryContainer.toArgb()
    val primary = scheme.primary.toArgb()
    val onPrimary = scheme.onPrimary.toArgb()

    // ColorUtils.blendARGB moves the fraction of the way from the first color to the second, so
    // this is 28% toward surfaceContainerLow.
    val container = ColorUtils.blendARGB(
        scheme.secondaryContainer.toArgb(),
        surfaceContainerLow,
        0.28f
    )

    val background = ColorUtils.blendARGB(
        surfaceContainerHigh,
        onPrimaryContainer,
        0.34f
    )

    val neutralSurface = ColorUtils.blendARGB(
        surfaceContainer,
        primary,
        0.12f
    )

    // Darkening by 0.34 and 0.68 toward black gives the two dark roles that ensureContrast later
    // checks text against.
    val darkSurface = ColorUtils.blendARGB(neutralSurface, AndroidColor.BLACK, 0.34f)

    val darkBackground = ColorUtils.blendARGB(
        ColorUtils.blendARGB(surfaceContainerLowest, primary, 0.08f),
        AndroidColor.BLACK,
        0.68f
    )

    // Each text color is kept only if it reaches 3:1 against its own background; otherwise it
    // becomes one of the fixed light or dark fallbacks.
    val safeOnSurface = ensureContrast(
        scheme.onSurface.toArgb(),
        darkSurface
    )

    val safeOnBackground = ensureContrast(
        scheme.onSurfaceVariant.toArgb(),
        darkBackground
    )

    val onPrimaryContainerContrast = ensureContrast(
        primaryContainer,
        onPrimaryContainer
    )

    val tonalSurfaceContrast = ensureContrast(
        scheme.onSurfaceVariant.toArgb(),
        surfaceContainerHighest
    )

    val accentContrast = ensureContrast(
        onPrimary,
        primary
    )

    val tonalContainerContrast = ensureContrast(
        scheme.onSecondaryContainer.toArgb(),
        container
    )

    // The accents are rotated from the theme's primary, while the seed path rotates the raw seed.
    val accent1 = shiftHue(primary, 34f)
    val accent2 = shiftHue(primary, -72f)
    val accent3 = shiftHue(primary, -22f)

    return ArgbColorScheme(
        background,
        darkSurface,
        darkBackground,

        surfaceContainerLowest,
        surfaceContainerLow,
        surfaceContainer,
        surfaceContainerHigh,
        surfaceContainerHighest,

        safeOnSurface,
        safeOnBackground,

        0xFFFFB8C7.toInt(),

        onPrimaryContainer,
        onPrimaryContainerContrast,

        surfaceContainerHighest,
        tonalSurfaceContrast,

        primary,
        accentContrast,

        container,
        tonalContainerContrast,

        accent1,
        accent2,
        accent3
    )
}

// Keeps fg if it reaches 3:1 contrast on bg, otherwise picks the light or dark fallback with more contrast.
internal fun ensureContrast(fg: Int, bgRaw: Int): Int {
    var bg = bgRaw
    // ColorUtils.calculateContrast throws on a translucent background, so the background is first
    // composited over black, matching getOnColor.
    if (AndroidColor.alpha(bg) < 0xFF) {
        bg = ColorUtils.compositeColors(bg, AndroidColor.BLACK)
    }

    val white = 0xFFF6F2FF.toInt()
    val black = 0xFF17141E.toInt()

    // When fg falls short, a tie in contrast between the fallbacks goes to the light one.
    return if (ColorUtils.calculateContrast(fg, bg) >= 3.0) {
        fg
    } else if (
        ColorUtils.calculateContrast(white, bg) >=
        ColorUtils.calculateContrast(black, bg)
    ) {
        white
    } else {
        black
    }
}

/**
 * Example: a seed with saturation 0.5 and lightness 0.3 becomes saturation 0.61 and lightness
 * 0.40, the hue being rotated by the shift as in shiftHue.
 */
internal fun tintHue(colorInt: Int, shift: Float): Int {
    val hsl = FloatArray(3)
    ColorUtils.colorToHSL(colorInt, hsl)

    hsl[0] = (hsl[0] + shift + 360f) % 360f

    hsl[1] = CapacityMath.clamp(hsl[1] * 1.22f, 0.46f, 0.92f)
    hsl[2] = CapacityMath.clamp(hsl[2] + 0.08f, 0.40f, 0.72f)

    return ColorUtils.HSLToColor(hsl)
}

// Averages sampled pixels, skipping nearly transparent and nearly black ones.
internal fun extractDominantColor(bitmap: Bitmap): Int {
    val width = bitmap.width
    val height = bitmap.height

    // An empty bitmap and a bitmap with no usable pixel both return the same fixed fallback color.
    if (width <= 0 || height <= 0) {
        return Color(0xFF6C3AD8).toArgb()
    }

    // Samples about 24 points along the shorter side. Example: 1000x600 gives step 25, so a 40x24
    // grid of 960 pixels; a 20x20 bitmap gives 0, raised to 1, so every pixel is read.
    val step = maxOf(1, minOf(width, height) / 24)

    var pixels = 0L
    var red = 0L
    var green = 0L
    var blue = 0L

    for (y in 0 until height step step) {
        for (x in 0 until width step step) {
            val pixel = bitmap.getPixel(x, y)

            // Skips nearly transparent pixels; pixels that pass add their full RGB, whatever their
            // alpha.
            if (AndroidColor.alpha(pixel) < 28) continue

            val r = AndroidColor.red(pixel)
            val g = AndroidColor.green(pixel)
            val b = AndroidColor.blue(pixel)

            // Skips pixels whose channel sum is 36 or less, so dark borders do not pull the
            // average toward black.
            if (r + g + b <= 36) continue

            // Long sums avoid overflow on large sample counts.
            red += r
            green += g
            blue += b
            pixels++
        }
    }

    if (pixels == 0L) {
        return Color(0xFF6C3AD8).toArgb()
    }

    // Integer division truncates each average, and AndroidColor.rgb returns an opaque color.
    return AndroidColor.rgb(
        (red / pixels).toInt(),
        (green / pixels).toInt(),
        (blue / pixels).toInt()
    )
}

internal fun schemeFromBitmap(bitmap: Bitmap): ArgbColorScheme {
    val seedColor = extractDominantColor(bitmap)
    return schemeFromSeed(seedColor)
}



/**
 * Picks whichever of the two fixed text colors has more contrast with color, with a tie going to
 * the light one; unlike ensureContrast there is no minimum ratio.
 */
internal fun getOnColor(color: Color): Int {
    val onLightColor = Color(0xFFF6F2FF)
    val onDarkColor = Color(0xFF17141E)

    // Alpha of 0.999 or more counts as opaque; a translucent color is composited over black first,
    // as calculateContrast needs an opaque background.
    val rgb = if (color.alpha >= 0.999f) {
        color.toArgb()
    } else {
        ColorUtils.compositeColors(
            color.toArgb(),
            Color.Black.toArgb()
        )
    }

    val onLightContrast = ColorUtils.calculateContrast(
        onLightColor.toArgb(),
        rgb
    )
    val onDarkContrast = ColorUtils.calculateContrast(
        onDarkColor.toArgb(),
        rgb
    )

    return if (onLightContrast >= onDarkContrast) {
        onLightColor.toArgb()
    } else {
        onDarkColor.toArgb()
    }
}
