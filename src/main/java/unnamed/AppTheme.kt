package unnamed

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.unit.dp

/**
 * 应用级别参数及颜色等统一
 */
object AppTheme {
    /**
     * There is no default, so reading this without a provider above it throws.
     */
    val LocalColorScheme: ProvidableCompositionLocal<ColorScheme> =
        compositionLocalOf<ColorScheme>(defaultFactory = { error("No ColorScheme provided") })

    val IconSize = 64.dp
    val IconPadding = 8.dp
}
