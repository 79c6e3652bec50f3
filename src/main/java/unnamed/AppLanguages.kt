package unnamed

import android.content.Context
import com.galtaria.mfbyy.R
import java.util.Locale

/** The choices of the language sheet. */
object AppLanguages {
    /** Tag to label, in [AppLanguage]'s order: following the system, then each language by its own name. */
    fun optionsFor(context: Context): Map<String, String> = AppLanguage.entries.associate { language ->
        val locale = Locale.forLanguageTag(language.tag)
        language.tag to if (language == AppLanguage.SYSTEM) context.getString(R.string.settings_theme_follow_system) else locale.getDisplayName(locale)
    }
}
