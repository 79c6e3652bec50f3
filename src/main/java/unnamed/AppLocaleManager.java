/*
 * Saves a chosen language tag in shared preferences and applies it as AppCompat's application
 * locales. setAppLocale normalizes the tag, stores it under "app_language_tag", and updates
 * AppCompatDelegate only when the locale list has changed. getSavedLanguageTag reads the same key
 * back through the same normalizer. wrapContextWithLocale uses that tag to build a context
 * configured for the locale. The writer and the readers must agree on the preference file and key
 * literals.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.LocaleList;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AppLocaleManager {

    public static final AppLocaleManager INSTANCE = new AppLocaleManager();

    public final void setAppLocale(Context context, String str) {
        // getClass() works as a null check: a null context or tag throws NullPointerException
        // before anything is saved.
        context.getClass();
        str.getClass();
        String strNormalize = AppLanguage.normalizer.normalize(str);
        SharedPreferences.Editor editorEdit = context.getSharedPreferences("app_locale_preferences", 0).edit();
        SharedPreferences.Editor editorPutString = editorEdit.putString("app_language_tag", strNormalize);
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so a following getSavedLanguageTag sees the new tag.
        editorPutString.apply();
        // When the StringsKt.isBlank check holds, an empty list is applied, which AppCompat
        // treats as following the system locales.
        LocaleListCompat localeListCompatForLanguageTags = StringsKt.isBlank(strNormalize) ? LocaleListCompat.getEmptyLocaleList() : LocaleListCompat.forLanguageTags(strNormalize);
        localeListCompatForLanguageTags.getClass();
        // Comparing the tag strings skips a redundant update: with a current "de" and a requested
        // "de", the application locales are left untouched.
        if (Intrinsics.areEqual(AppCompatDelegate.getApplicationLocales().toLanguageTags(), localeListCompatForLanguageTags.toLanguageTags())) {
            return;
        }
        AppCompatDelegate.setApplicationLocales(localeListCompatForLanguageTags);
    }


    /**
     * Returns context unchanged when the saved tag passes the StringsKt.isBlank check. Otherwise
     * it returns a new context configured for the saved locale.
     */
    public final Context wrapContextWithLocale(Context context) {
        context.getClass();
        String savedLanguageTag = getSavedLanguageTag(context);
        if (StringsKt.isBlank(savedLanguageTag)) {
            return context;
        }
        Locale forLanguageTag = Locale.forLanguageTag(savedLanguageTag);
        // Locale.setDefault changes the process-wide default, not only the returned context.
        Locale.setDefault(forLanguageTag);
        // Copying the current configuration keeps its other settings, and only the locale-related
        // fields are replaced.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(forLanguageTag);
        configuration.setLayoutDirection(forLanguageTag);
        configuration.setLocales(new LocaleList(forLanguageTag));
        Context contextCreateConfigurationContext = context.createConfigurationContext(configuration);
        contextCreateConfigurationContext.getClass();
        return contextCreateConfigurationContext;
    }

    public final String getSavedLanguageTag(Context context) {
        context.getClass();
        SharedPreferences sharedPreferences = context.getSharedPreferences("app_locale_preferences", 0);
        // When nothing has been saved yet, the SYSTEM entry's tag is used as the default.
        String savedTag = sharedPreferences.getString("app_language_tag", AppLanguage.SYSTEM.getTag());
        return AppLanguage.normalizer.normalize(savedTag == null ? "" : savedTag);
    }
}
