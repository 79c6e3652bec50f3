package unnamed

import android.net.Uri
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Player and appearance choices in the Preferences DataStore; the plain setters write in the background. */
class SettingsStore @JvmOverloads constructor(private val dataStore: DataStore<Preferences>, private val themeFromArt: (suspend (Uri?, String?) -> Unit)? = null) {
    private val scope = CoroutineScope(SupervisorJob() + DispatcherProvider.io)

    fun setLaunchTab(tab: String) {
        scope.launch { dataStore.edit { it[launchTabKey] = tab } }
    }

    fun setPlayerThemePreference(theme: String) {
        scope.launch { dataStore.edit { it[playerThemeKey] = theme } }
    }

    suspend fun saveRepeat(repeatMode: Int) = dataStore.edit { it[repeatModeKey] = repeatMode }

    /** The player's colours from [artUri], kept while [songArt] is still its art (PlayerViewModel2's ThemeStateHolder, an artwork once); a store without the player's theme makes none. */
    suspend fun extractFromUri(artUri: Uri?, songArt: String?) {
        themeFromArt?.invoke(artUri, songArt)
    }

    private companion object {
        val launchTabKey = stringPreferencesKey("launch_tab")
        val playerThemeKey = stringPreferencesKey("player_theme_preference")
        val repeatModeKey = intPreferencesKey("repeat_mode")
    }
}

/**
 * Out-of-range values are clamped, so -5 becomes 0 and 90 becomes 60.
 */
fun clampMinutes(value: Int) = value.coerceIn(0, 60)
