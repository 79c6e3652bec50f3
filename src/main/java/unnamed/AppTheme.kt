/*
 * Holds app-wide theme values: a ColorScheme composition local, an accessor for the surrounding
 * MaterialTheme's scheme, and fixed icon dimensions.
 */
package unnamed

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.unit.dp

/**
 * 应用级别参数及颜色等统一
 */
object AppTheme {
    /**
     * Reading this with no provider above the caller throws IllegalStateException from error().
     */
    val LocalColorScheme: ProvidableCompositionLocal<ColorScheme> =
        compositionLocalOf<ColorScheme>(defaultFactory = { error("No ColorScheme provided") })

    /** The colour scheme of the MaterialTheme around the caller. */
    val colorScheme: ColorScheme
        @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme

    val IconSize = 64.dp
    val IconPadding = 8.dp
}
