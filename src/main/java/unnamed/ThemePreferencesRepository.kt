package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The app's theme mode ("light", "dark" or "follow_system") in the Preferences DataStore. */
class ThemePreferencesRepository(private val dataStore: DataStore<Preferences>) {
    fun modeFlow(): Flow<String> = dataStore.data.map { it[themeModeKey] ?: "follow_system" }

    suspend fun setThemeMode(mode: String) = dataStore.edit { it[themeModeKey] = mode }

    private companion object {
        val themeModeKey = stringPreferencesKey("app_theme_mode")
    }
}
