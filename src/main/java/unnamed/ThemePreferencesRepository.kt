/*
 * Exposes four theme preferences as flows mapped from the DataStore, each falling back to a
 * default while its key is unset, and writes only the theme mode. The colour source, palette and
 * intensity flows are the members SongRepository4 requires.
 */
package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The app's theme mode ("light", "dark" or "follow_system") and the player's colour settings
 * (ThemeStateHolder's source, palette style and intensity) in the Preferences DataStore.
 */
class ThemePreferencesRepository(private val dataStore: DataStore<Preferences>) : SongRepository4 {
    fun modeFlow(): Flow<String> = dataStore.data.map { it[themeModeKey] ?: "follow_system" }

    override val sourceFlow: Flow<String> = dataStore.data.map { it[colorSourceKey] ?: "album_art" }

    /**
     * The stored text must be the name of a PaletteStyle constant, since valueOf throws for any
     * other string.
     */
    override fun paletteFlow(): Flow<PaletteStyle> =
        dataStore.data.map { prefs -> prefs[paletteStyleKey]?.let(PaletteStyle::valueOf) ?: PaletteStyle.defaultStyle() }

    override fun intensityFlow(): Flow<Int> = dataStore.data.map { it[paletteIntensityKey] ?: 0 }

    suspend fun setThemeMode(mode: String) = dataStore.edit { it[themeModeKey] = mode }

    /**
     * These key strings are what sits on disk, so changing one leaves values saved under the old
     * key unread.
     */
    private companion object {
        val themeModeKey = stringPreferencesKey("app_theme_mode")
        val colorSourceKey = stringPreferencesKey("player_theme_preference")
        val paletteStyleKey = stringPreferencesKey("album_art_palette_style")
        val paletteIntensityKey = intPreferencesKey("album_art_color_accuracy")
    }
}
