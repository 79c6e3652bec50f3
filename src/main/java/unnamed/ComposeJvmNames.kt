/*
 * Exposes Material 3 and Glance composables, modifiers, colour constants and ColorScheme members
 * to Java as static methods of the class ComposeJvmNames, each under the name its @JvmName sets.
 * Every function only forwards its arguments to one library member and returns that member's
 * result, so the file keeps no state and needs no order of calls. No function carries
 * @JvmOverloads, so the Kotlin default arguments do not reach Java callers, which must pass every
 * parameter. The composable wrappers still run only inside a composition, like the members they
 * forward to.
 */
@file:JvmName("ComposeJvmNames")

package unnamed

// Compose and Glance members that the Java files call by their compiled names (Text-Nvy7gAk...),
// which Java source cannot spell: each hands on to the real member under a name Java can call.

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.appwidget.cornerRadius
import androidx.glance.layout.ContentScale
import androidx.glance.layout.size
import androidx.glance.unit.ColorProvider

/**
 * Forwards to the Material 3 Text form that takes an autoSize. With Color.Unspecified, Text takes
 * its colour from the style and then from LocalContentColor, and a null autoSize keeps the fixed
 * fontSize. LocalTextStyle.current is read at the call, so a style passed from Java replaces the
 * theme's text style. The maxLines default of Int.MAX_VALUE and minLines of 1 leave the line count
 * unbounded, and overflow defaults to Clip.
 */
@Composable @JvmName("Text_Nvy7gAk")
fun Text_Nvy7gAk(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified, autoSize: TextAutoSize? = null,
    fontSize: TextUnit = TextUnit.Unspecified, fontStyle: FontStyle? = null, fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null, letterSpacing: TextUnit = TextUnit.Unspecified, textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null, lineHeight: TextUnit = TextUnit.Unspecified, overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true, maxLines: Int = Int.MAX_VALUE, minLines: Int = 1,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null, style: TextStyle = LocalTextStyle.current) =
    Text(text, modifier, color, autoSize, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration,
        textAlign, lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout, style)

/**
 * Draws an ImageVector in the tint colour, and Color.Unspecified as the tint draws the vector in
 * its own colours. The _2 and _3 suffixes give each of the two Icon forwards its own name for
 * Java.
 */
@Composable @JvmName("Icon_ww6aTOc_2")
fun Icon_ww6aTOc_2(imageVector: ImageVector, contentDescription: String?, modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current) = Icon(imageVector, contentDescription, modifier, tint)

/**
 * Works like the vector form but takes a Painter, so painter-based icons follow the same tint
 * rule.
 */
@Composable @JvmName("Icon_ww6aTOc_3")
fun Icon_ww6aTOc_3(painter: Painter, contentDescription: String?, modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current) = Icon(painter, contentDescription, modifier, tint)

/**
 * Glance Image for app widgets. ContentScale.Fit keeps the whole image inside the bounds, and a
 * null colorFilter leaves the provider's colours unchanged.
 */
@Composable @JvmName("Image_GCr5PR4")
fun Image_GCr5PR4(provider: ImageProvider, contentDescription: String?, modifier: GlanceModifier = GlanceModifier,
    contentScale: ContentScale = ContentScale.Fit, colorFilter: ColorFilter? = null) =
    Image(provider, contentDescription, modifier, contentScale, colorFilter)

/**
 * Puts the same inset on all four sides. For example, 8.dp gives 8 dp left, top, right and bottom.
 */
@JvmName("padding_3ABfNKs") fun padding_3ABfNKs(modifier: Modifier, all: Dp) = modifier.padding(all)
/**
 * Sets width and height to the same value, so 24.dp yields a 24 by 24 dp box. The next line shares
 * this JVM name, and the two are told apart by the first parameter's type, Modifier or
 * GlanceModifier.
 */
@JvmName("size_3ABfNKs") fun size_3ABfNKs(modifier: Modifier, size: Dp) = modifier.size(size)
/**
 * The Glance form, for widget modifiers. Compose and Glance modifiers are separate types, so a
 * caller picks the form that matches the tree it builds.
 */
@JvmName("size_3ABfNKs") fun size_3ABfNKs(modifier: GlanceModifier, size: Dp) = modifier.size(size)
/**
 * Rounds the corners of the widget element by radius.
 */
@JvmName("cornerRadius_3ABfNKs") fun cornerRadius_3ABfNKs(modifier: GlanceModifier, radius: Dp) = modifier.cornerRadius(radius)
/**
 * Resolves to day in light mode and to night in dark mode when the widget draws, so one provider
 * covers both themes.
 */
@JvmName("ColorProvider__OWjLjI") fun ColorProvider__OWjLjI(day: Color, night: Color): ColorProvider =
    androidx.glance.color.ColorProvider(day, night)
/**
 * Crop fills the bounds and cuts off what overflows. Fit, on the next line, keeps the whole image
 * and may leave empty space.
 */
@JvmName("getCrop_Ae3V0ko") fun getCrop_Ae3V0ko() = ContentScale.Crop
@JvmName("getFit_Ae3V0ko") fun getFit_Ae3V0ko() = ContentScale.Fit
/**
 * Ellipsis ends cut-off text with an ellipsis, where Text_Nvy7gAk's default overflow, Clip, just
 * cuts it.
 */
@JvmName("getEllipsis_gIe3tQ8") fun getEllipsis_gIe3tQ8() = TextOverflow.Ellipsis

/**
 * Runs block on the node of type T when the node is first created, and after that only when value
 * differs from the one given on the previous composition. Recompositions with an equal value
 * therefore skip the block. T must be the type of the node the composer is emitting, because block
 * runs with that node as its receiver.
 */
@JvmName("set_impl") fun <T, V> set_impl(composer: Composer, value: V, block: T.(V) -> Unit) = Updater<T>(composer).set(value, block)
/**
 * Unlike set_impl, keeps no value to compare, so block runs on the node at each recomposition.
 */
@JvmName("reconcile_impl") fun <T> reconcile_impl(composer: Composer, block: T.() -> Unit) = Updater<T>(composer).reconcile(block)

/**
 * Packs the colour into an sRGB ARGB Int. Color.White gives 0xFFFFFFFF, which is -1 as a signed
 * Int.
 */
@JvmName("toArgb_8_81llA") fun toArgb_8_81llA(color: Color) = color.toArgb()
/**
 * A fraction of 0 returns start, 1 returns stop, and values in between give a mix. For example,
 * lerp(Black, White, 0.5f) yields a grey.
 */
@JvmName("lerp_jxsXWHM") fun lerp_jxsXWHM(start: Color, stop: Color, fraction: Float) = lerp(start, stop, fraction)
/**
 * Returning the nullable type makes the value class travel as a boxed object, which Java can hold
 * as an ordinary reference.
 */
@JvmName("box_impl") fun box_impl(color: Color): Color? = color
/**
 * Reverses box_impl by reading the packed 64-bit value and turning the ULong into a Long with the
 * same bits, so a value with its top bit set comes out negative. A null argument throws
 * NullPointerException at the !!.
 */
@JvmName("unbox_impl") fun unbox_impl(color: Color?) = color!!.value.toLong()
/**
 * The channel getters return a Float from 0 to 1 for sRGB colours, not 0 to 255. Color.White gives
 * 1.0 for red, green and blue.
 */
@JvmName("getRed_impl") fun getRed_impl(color: Color) = color.red
@JvmName("getGreen_impl") fun getGreen_impl(color: Color) = color.green
@JvmName("getBlue_impl") fun getBlue_impl(color: Color) = color.blue
/**
 * Opaque white. The next line gives opaque black.
 */
@JvmName("getWhite_0d7_KjU") fun getWhite_0d7_KjU() = Color.White
@JvmName("getBlack_0d7_KjU") fun getBlack_0d7_KjU() = Color.Black
/**
 * Stands apart from the getter group below, which covers every other colour role. copy__VG5OTI and
 * ColorScheme still take onSurfaceVariant in its place, right after surfaceVariant.
 */
@JvmName("getOnSurfaceVariant_0d7_KjU") fun getOnSurfaceVariant_0d7_KjU(scheme: ColorScheme) = scheme.onSurfaceVariant

// ColorScheme's colour getters, its copy and its constructor, in the order of the class
@JvmName("getPrimary_0d7_KjU") fun getPrimary_0d7_KjU(scheme: ColorScheme) = scheme.primary
/**
 * Each getter returns one role's colour from the scheme it is given. They pair with copy__VG5OTI:
 * to change one role, a Java caller reads all the others through these getters and passes them
 * back unchanged.
 */
@JvmName("getOnPrimary_0d7_KjU") fun getOnPrimary_0d7_KjU(scheme: ColorScheme) = scheme.onPrimary
@JvmName("getPrimaryContainer_0d7_KjU") fun getPrimaryContainer_0d7_KjU(scheme: ColorScheme) = scheme.primaryContainer
@JvmName("getOnPrimaryContainer_0d7_KjU") fun getOnPrimaryContainer_0d7_KjU(scheme: ColorScheme) = scheme.onPrimaryContainer
@JvmName("getInversePrimary_0d7_KjU") fun getInversePrimary_0d7_KjU(scheme: ColorScheme) = scheme.inversePrimary
@JvmName("getSecondary_0d7_KjU") fun getSecondary_0d7_KjU(scheme: ColorScheme) = scheme.secondary
@JvmName("getOnSecondary_0d7_KjU") fun getOnSecondary_0d7_KjU(scheme: ColorScheme) = scheme.onSecondary
@JvmName("getSecondaryContainer_0d7_KjU") fun getSecondaryContainer_0d7_KjU(scheme: ColorScheme) = scheme.secondaryContainer
@JvmName("getOnSecondaryContainer_0d7_KjU") fun getOnSecondaryContainer_0d7_KjU(scheme: ColorScheme) = scheme.onSecondaryContainer
@JvmName("getTertiary_0d7_KjU") fun getTertiary_0d7_KjU(scheme: ColorScheme) = scheme.tertiary
@JvmName("getOnTertiary_0d7_KjU") fun getOnTertiary_0d7_KjU(scheme: ColorScheme) = scheme.onTertiary
@JvmName("getTertiaryContainer_0d7_KjU") fun getTertiaryContainer_0d7_KjU(scheme: ColorScheme) = scheme.tertiaryContainer
@JvmName("getOnTertiaryContainer_0d7_KjU") fun getOnTertiaryContainer_0d7_KjU(scheme: ColorScheme) = scheme.onTertiaryContainer
@JvmName("getBackground_0d7_KjU") fun getBackground_0d7_KjU(scheme: ColorScheme) = scheme.background
@JvmName("getOnBackground_0d7_KjU") fun getOnBackground_0d7_KjU(scheme: ColorScheme) = scheme.onBackground
@JvmName("getSurface_0d7_KjU") fun getSurface_0d7_KjU(scheme: ColorScheme) = scheme.surface
@JvmName("getOnSurface_0d7_KjU") fun getOnSurface_0d7_KjU(scheme: ColorScheme) = scheme.onSurface
@JvmName("getSurfaceVariant_0d7_KjU") fun getSurfaceVariant_0d7_KjU(scheme: ColorScheme) = scheme.surfaceVariant
@JvmName("getSurfaceTint_0d7_KjU") fun getSurfaceTint_0d7_KjU(scheme: ColorScheme) = scheme.surfaceTint
@JvmName("getInverseSurface_0d7_KjU") fun getInverseSurface_0d7_KjU(scheme: ColorScheme) = scheme.inverseSurface
@JvmName("getInverseOnSurface_0d7_KjU") fun getInverseOnSurface_0d7_KjU(scheme: ColorScheme) = scheme.inverseOnSurface
@JvmName("getError_0d7_KjU") fun getError_0d7_KjU(scheme: ColorScheme) = scheme.error
@JvmName("getOnError_0d7_KjU") fun getOnError_0d7_KjU(scheme: ColorScheme) = scheme.onError
@JvmName("getErrorContainer_0d7_KjU") fun getErrorContainer_0d7_KjU(scheme: ColorScheme) = scheme.errorContainer
@JvmName("getOnErrorContainer_0d7_KjU") fun getOnErrorContainer_0d7_KjU(scheme: ColorScheme) = scheme.onErrorContainer
@JvmName("getOutline_0d7_KjU") fun getOutline_0d7_KjU(scheme: ColorScheme) = scheme.outline
@JvmName("getOutlineVariant_0d7_KjU") fun getOutlineVariant_0d7_KjU(scheme: ColorScheme) = scheme.outlineVariant
@JvmName("getScrim_0d7_KjU") fun getScrim_0d7_KjU(scheme: ColorScheme) = scheme.scrim
@JvmName("getSurfaceBright_0d7_KjU") fun getSurfaceBright_0d7_KjU(scheme: ColorScheme) = scheme.surfaceBright
@JvmName("getSurfaceDim_0d7_KjU") fun getSurfaceDim_0d7_KjU(scheme: ColorScheme) = scheme.surfaceDim
@JvmName("getSurfaceContainer_0d7_KjU") fun getSurfaceContainer_0d7_KjU(scheme: ColorScheme) = scheme.surfaceContainer
@JvmName("getSurfaceContainerHigh_0d7_KjU") fun getSurfaceContainerHigh_0d7_KjU(scheme: ColorScheme) = scheme.surfaceContainerHigh
@JvmName("getSurfaceContainerHighest_0d7_KjU") fun getSurfaceContainerHighest_0d7_KjU(scheme: ColorScheme) = scheme.surfaceContainerHighest
@JvmName("getSurfaceContainerLow_0d7_KjU") fun getSurfaceContainerLow_0d7_KjU(scheme: ColorScheme) = scheme.surfaceContainerLow
@JvmName("getSurfaceContainerLowest_0d7_KjU") fun getSurfaceContainerLowest_0d7_KjU(scheme: ColorScheme) = scheme.surfaceContainerLowest
/**
 * The fixed roles for primary, secondary and tertiary follow the same four-getter pattern: fixed,
 * fixed dim, on-fixed and on-fixed variant.
 */
@JvmName("getPrimaryFixed_0d7_KjU") fun getPrimaryFixed_0d7_KjU(scheme: ColorScheme) = scheme.primaryFixed
@JvmName("getPrimaryFixedDim_0d7_KjU") fun getPrimaryFixedDim_0d7_KjU(scheme: ColorScheme) = scheme.primaryFixedDim
@JvmName("getOnPrimaryFixed_0d7_KjU") fun getOnPrimaryFixed_0d7_KjU(scheme: ColorScheme) = scheme.onPrimaryFixed
@JvmName("getOnPrimaryFixedVariant_0d7_KjU") fun getOnPrimaryFixedVariant_0d7_KjU(scheme: ColorScheme) = scheme.onPrimaryFixedVariant
@JvmName("getSecondaryFixed_0d7_KjU") fun getSecondaryFixed_0d7_KjU(scheme: ColorScheme) = scheme.secondaryFixed
@JvmName("getSecondaryFixedDim_0d7_KjU") fun getSecondaryFixedDim_0d7_KjU(scheme: ColorScheme) = scheme.secondaryFixedDim
@JvmName("getOnSecondaryFixed_0d7_KjU") fun getOnSecondaryFixed_0d7_KjU(scheme: ColorScheme) = scheme.onSecondaryFixed
@JvmName("getOnSecondaryFixedVariant_0d7_KjU") fun getOnSecondaryFixedVariant_0d7_KjU(scheme: ColorScheme) = scheme.onSecondaryFixedVariant
@JvmName("getTertiaryFixed_0d7_KjU") fun getTertiaryFixed_0d7_KjU(scheme: ColorScheme) = scheme.tertiaryFixed
@JvmName("getTertiaryFixedDim_0d7_KjU") fun getTertiaryFixedDim_0d7_KjU(scheme: ColorScheme) = scheme.tertiaryFixedDim
@JvmName("getOnTertiaryFixed_0d7_KjU") fun getOnTertiaryFixed_0d7_KjU(scheme: ColorScheme) = scheme.onTertiaryFixed
@JvmName("getOnTertiaryFixedVariant_0d7_KjU") fun getOnTertiaryFixedVariant_0d7_KjU(scheme: ColorScheme) = scheme.onTertiaryFixedVariant
/**
 * Returns a new ColorScheme with each role taken from the matching argument, and scheme itself is
 * left unchanged. All 48 colours are required, so keeping a role means passing its current value.
 * For example, pass getPrimary_0d7_KjU(scheme) as primary to leave primary as it is.
 */
@JvmName("copy__VG5OTI") fun copy__VG5OTI(scheme: ColorScheme, primary: Color, onPrimary: Color, primaryContainer: Color, onPrimaryContainer: Color, inversePrimary: Color, secondary: Color, onSecondary: Color, secondaryContainer: Color, onSecondaryContainer: Color, tertiary: Color, onTertiary: Color, tertiaryContainer: Color, onTertiaryContainer: Color, background: Color, onBackground: Color, surface: Color, onSurface: Color, surfaceVariant: Color, onSurfaceVariant: Color, surfaceTint: Color, inverseSurface: Color, inverseOnSurface: Color, error: Color, onError: Color, errorContainer: Color, onErrorContainer: Color, outline: Color, outlineVariant: Color, scrim: Color, surfaceBright: Color, surfaceDim: Color, surfaceContainer: Color, surfaceContainerHigh: Color, surfaceContainerHighest: Color, surfaceContainerLow: Color, surfaceContainerLowest: Color, primaryFixed: Color, primaryFixedDim: Color, onPrimaryFixed: Color, onPrimaryFixedVariant: Color, secondaryFixed: Color, secondaryFixedDim: Color, onSecondaryFixed: Color, onSecondaryFixedVariant: Color, tertiaryFixed: Color, tertiaryFixedDim: Color, onTertiaryFixed: Color, onTertiaryFixedVariant: Color) =
    scheme.copy(primary = primary, onPrimary = onPrimary, primaryContainer = primaryContainer, onPrimaryContainer = onPrimaryContainer, inversePrimary = inversePrimary, secondary = secondary, onSecondary = onSecondary, secondaryContainer = secondaryContainer, onSecondaryContainer = onSecondaryContainer, tertiary = tertiary, onTertiary = onTertiary, tertiaryContainer = tertiaryContainer, onTertiaryContainer = onTertiaryContainer, background = background, onBackground = onBackground, surface = surface, onSurface = onSurface, surfaceVariant = surfaceVariant, onSurfaceVariant = onSurfaceVariant, surfaceTint = surfaceTint, inverseSurface = inverseSurface, inverseOnSurface = inverseOnSurface, error = error, onError = onError, errorContainer = errorContainer, onErrorContainer = onErrorContainer, outline = outline, outlineVariant = outlineVariant, scrim = scrim, surfaceBright = surfaceBright, surfaceDim = surfaceDim, surfaceContainer = surfaceContainer, surfaceContainerHigh = surfaceContainerHigh, surfaceContainerHighest = surfaceContainerHighest, surfaceContainerLow = surfaceContainerLow, surfaceContainerLowest = surfaceContainerLowest, primaryFixed = primaryFixed, primaryFixedDim = primaryFixedDim, onPrimaryFixed = onPrimaryFixed, onPrimaryFixedVariant = onPrimaryFixedVariant, secondaryFixed = secondaryFixed, secondaryFixedDim = secondaryFixedDim, onSecondaryFixed = onSecondaryFixed, onSecondaryFixedVariant = onSecondaryFixedVariant, tertiaryFixed = tertiaryFixed, tertiaryFixedDim = tertiaryFixedDim, onTertiaryFixed = onTertiaryFixed, onTertiaryFixedVariant = onTertiaryFixedVariant)
/**
 * Called as the static ComposeJvmNames.ColorScheme, builds a scheme from scratch. It takes the
 * same 48 roles in the same order as copy__VG5OTI, and since Java has no default arguments to fall
 * back on, every role must be given.
 */
@JvmName("ColorScheme") fun ColorScheme(primary: Color, onPrimary: Color, primaryContainer: Color, onPrimaryContainer: Color, inversePrimary: Color, secondary: Color, onSecondary: Color, secondaryContainer: Color, onSecondaryContainer: Color, tertiary: Color, onTertiary: Color, tertiaryContainer: Color, onTertiaryContainer: Color, background: Color, onBackground: Color, surface: Color, onSurface: Color, surfaceVariant: Color, onSurfaceVariant: Color, surfaceTint: Color, inverseSurface: Color, inverseOnSurface: Color, error: Color, onError: Color, errorContainer: Color, onErrorContainer: Color, outline: Color, outlineVariant: Color, scrim: Color, surfaceBright: Color, surfaceDim: Color, surfaceContainer: Color, surfaceContainerHigh: Color, surfaceContainerHighest: Color, surfaceContainerLow: Color, surfaceContainerLowest: Color, primaryFixed: Color, primaryFixedDim: Color, onPrimaryFixed: Color, onPrimaryFixedVariant: Color, secondaryFixed: Color, secondaryFixedDim: Color, onSecondaryFixed: Color, onSecondaryFixedVariant: Color, tertiaryFixed: Color, tertiaryFixedDim: Color, onTertiaryFixed: Color, onTertiaryFixedVariant: Color) =
    androidx.compose.material3.ColorScheme(primary = primary, onPrimary = onPrimary, primaryContainer = primaryContainer, onPrimaryContainer = onPrimaryContainer, inversePrimary = inversePrimary, secondary = secondary, onSecondary = onSecondary, secondaryContainer = secondaryContainer, onSecondaryContainer = onSecondaryContainer, tertiary = tertiary, onTertiary = onTertiary, tertiaryContainer = tertiaryContainer, onTertiaryContainer = onTertiaryContainer, background = background, onBackground = onBackground, surface = surface, onSurface = onSurface, surfaceVariant = surfaceVariant, onSurfaceVariant = onSurfaceVariant, surfaceTint = surfaceTint, inverseSurface = inverseSurface, inverseOnSurface = inverseOnSurface, error = error, onError = onError, errorContainer = errorContainer, onErrorContainer = onErrorContainer, outline = outline, outlineVariant = outlineVariant, scrim = scrim, surfaceBright = surfaceBright, surfaceDim = surfaceDim, surfaceContainer = surfaceContainer, surfaceContainerHigh = surfaceContainerHigh, surfaceContainerHighest = surfaceContainerHighest, surfaceContainerLow = surfaceContainerLow, surfaceContainerLowest = surfaceContainerLowest, primaryFixed = primaryFixed, primaryFixedDim = primaryFixedDim, onPrimaryFixed = onPrimaryFixed, onPrimaryFixedVariant = onPrimaryFixedVariant, secondaryFixed = secondaryFixed, secondaryFixedDim = secondaryFixedDim, onSecondaryFixed = onSecondaryFixed, onSecondaryFixedVariant = onSecondaryFixedVariant, tertiaryFixed = tertiaryFixed, tertiaryFixedDim = tertiaryFixedDim, onTertiaryFixed = onTertiaryFixed, onTertiaryFixedVariant = onTertiaryFixedVariant)
