package unnamed

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.galtaria.mfbyy.R

/** The app's text face (Google Sans Flex, res/font/gflex_variable) for the sign-in screens. */
object AppFonts {
    @JvmStatic
    val fontFamily: FontFamily = FontFamily(Font(R.font.gflex_variable))

    @JvmStatic
    fun regular(): FontFamily = fontFamily
}
