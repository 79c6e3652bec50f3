package unnamed

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme

/** The schemes used where none can be made from album art: Material's baseline light and dark ones. */
object FallbackSchemes {
    @JvmStatic
    fun lightScheme(): ColorScheme = lightColorScheme()

    @JvmStatic
    fun darkScheme(): ColorScheme = darkColorScheme()
}
