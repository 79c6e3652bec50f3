/*
 * Wraps the widget's image, button and colour functions as composables. Each one forwards its
 * arguments to WidgetComponentsKt or WidgetUtilsKt, turns Dp sizes into their float value, adds
 * the current composer and passes zero for the trailing int arguments. Because currentComposer is
 * read, these can only be called during composition.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.unit.Dp
import androidx.glance.GlanceModifier
import androidx.glance.unit.ColorProvider
import com.galtaria.mfbyy.data.model.PlayerInfo

// The widget building blocks of WidgetComponentsKt / WidgetUtilsKt (compiled form, with Composer
// and change flags) under the names and parameters the Kotlin widgets call them by.

@Composable
fun AlbumArtImage(modifier: GlanceModifier, bitmapBytes: ByteArray?, artUri: String?, containerSize: Dp, context: Context, cornerRadius: Dp) =
    WidgetComponentsKt.AlbumArtImage(modifier, bitmapBytes, artUri, containerSize.value, context, cornerRadius.value, currentComposer, 0, 0)

/**
 * isPlaying and both colours are passed through as given, and cornerRadius and iconSize go as
 * plain dp floats, so 12.dp arrives as 12f.
 */
@Composable
fun PlayPauseButtonUpdate(modifier: GlanceModifier, isPlaying: Boolean, backgroundColor: ColorProvider, contentColor: ColorProvider, cornerRadius: Dp, iconSize: Dp) =
    WidgetComponentsKt.PlayPauseButton(modifier, isPlaying, backgroundColor, contentColor, cornerRadius.value, iconSize.value, currentComposer, 0, 0)

@Composable
fun PreviousButtonUpdate(modifier: GlanceModifier, backgroundColor: ColorProvider, contentColor: ColorProvider, cornerRadius: Dp, iconSize: Dp) =
    WidgetComponentsKt.PreviousButton(modifier, backgroundColor, contentColor, cornerRadius.value, iconSize.value, currentComposer, 0, 0)

@Composable
fun NextButton(modifier: GlanceModifier, backgroundColor: ColorProvider, contentColor: ColorProvider, cornerRadius: Dp, iconSize: Dp) =
    WidgetComponentsKt.NextButton(modifier, backgroundColor, contentColor, cornerRadius.value, iconSize.value, currentComposer, 0, 0)

/**
 * Shuffle and repeat take no icon size, and their targets get one trailing zero where the other
 * buttons get two.
 */
@Composable
fun ShuffleButton(modifier: GlanceModifier, backgroundColor: ColorProvider, contentColor: ColorProvider, cornerRadius: Dp) =
    WidgetComponentsKt.ShuffleButton(modifier, backgroundColor, contentColor, cornerRadius.value, currentComposer, 0)

@Composable
fun RepeatButton(modifier: GlanceModifier, backgroundColor: ColorProvider, iconRes: Int, contentColor: ColorProvider, cornerRadius: Dp) =
    WidgetComponentsKt.RepeatButton(modifier, backgroundColor, iconRes, contentColor, cornerRadius.value, currentComposer, 0)

/**
 * Builds the widget's ThemeColors2 from the player state held in PlayerInfo.
 */
@Composable
fun getWidgetColors(playerInfo: PlayerInfo): ThemeColors2 = WidgetUtilsKt.getWidgetColors(playerInfo, currentComposer, 0)
