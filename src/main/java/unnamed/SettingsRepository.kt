/*
 * Keeps the equalizer and other audio-effect switches, strengths and presets, plus the library's
 * sort and storage choices, in a Preferences DataStore. Most flows are mapped straight from the
 * single dataStore.data stream and supply a default when their key is absent. So a write to any
 * key makes each of them emit again, each carrying its current value. Each setter runs one
 * DataStore edit. The band and pinned-preset lists are held as JSON strings and decoded on every
 * read with the shared json instance.
 */
package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

/**
 * Audio-effect settings (equalizer, bass boost, virtualizer, loudness, spatializer, hi-fi) and the
 * library's sort and storage choices, in the Preferences DataStore. Lists are stored as JSON.
 */
class SettingsRepository(private val dataStore: DataStore<Preferences>) {
    /**
     * Skips unknown fields when decoding stored JSON; it is public, so code handed this repository
     * can reach it.
     */
    val json = Json { ignoreUnknownKeys = true }

    /** Key names are the identifiers in the stored file: renaming one loses its saved value. */
    object Keys {
        val BOOL = booleanPreferencesKey("equalizer_enabled")
        val presetName = stringPreferencesKey("equalizer_preset")
        val songListKey = stringPreferencesKey("equalizer_bands")
        /**
         * The same key object as songListKey, so both names read and write the one
         * "equalizer_bands" entry.
         */
        val paddedItemsKey = songListKey
        val bassBoost = booleanPreferencesKey("bass_boost_enabled")
        val INT = intPreferencesKey("bass_boost_strength")
        val virtualizer = booleanPreferencesKey("virtualizer_enabled")
        val virtualizerStrength = intPreferencesKey("virtualizer_strength")
        val loudness = booleanPreferencesKey("loudness_enabled")
        val loudnessGain = intPreferencesKey("loudness_gain")
        val items = stringPreferencesKey("custom_presets")
        val spatializer = booleanPreferencesKey("spatializer_enabled")
        val advancedMode = booleanPreferencesKey("equalizer_advanced_mode")
        val graphVisible = booleanPreferencesKey("equalizer_graph_visible")
        val viewMode = stringPreferencesKey("equalizer_view_mode")
        val pinnedPresets = stringPreferencesKey("pinned_presets")
        val hiFiMode = booleanPreferencesKey("hifi_mode")
        val fullSortMode = booleanPreferencesKey("full_sort_mode")
        val selectedStorage = stringPreferencesKey("selected_storage")
        val selectedFolderStorage = stringPreferencesKey("selected_folder_storage")
    }

    val enabledFlow: Flow<Boolean> = BooleanPrefFlow(dataStore.data)
    /**
     * With no preset saved, the name reads as "flat"; the view mode below likewise falls back to
     * "sliders".
     */
    val presetNameFlow: Flow<String> = dataStore.data.map { it[Keys.presetName] ?: "flat" }
    /**
     * Missing or undecodable JSON gives ten zeros. A decoded list is padded with zeros and cut to
     * ten, so [3, -2] becomes [3, -2, 0, 0, 0, 0, 0, 0, 0, 0] and twelve stored values keep only
     * the first ten.
     */
    val bandsFlow: Flow<List<Int>> = dataStore.data.map { prefs ->
        prefs[Keys.songListKey]?.let { runCatching { json.decodeFromString<List<Int>>(it) }.getOrNull() }
            ?.let { (it + List(10) { 0 }).take(10) } ?: List(10) { 0 }
    }
    val bassBoostFlow: Flow<Boolean> = dataStore.data.map { it[Keys.bassBoost] ?: false }
    /**
     * Strengths and gain default to 0 and are read back as stored; no range is applied here.
     */
    val bassBoostStrengthFlow: Flow<Int> = dataStore.data.map { it[Keys.INT] ?: 0 }
    val virtualizerFlow: Flow<Boolean> = dataStore.data.map { it[Keys.virtualizer] ?: false }
    val virtualizerStrengthFlow: Flow<Int> = dataStore.data.map { it[Keys.virtualizerStrength] ?: 0 }
    val loudnessFlow: Flow<Boolean> = dataStore.data.map { it[Keys.loudness] ?: false }
    val loudnessStrengthFlow: Flow<Int> = dataStore.data.map { it[Keys.loudnessGain] ?: 0 }
    val customPresetsFlow: Flow<List<EqualizerPreset>> = ItemListFlow(dataStore.data, this)
    val spatializerFlow: Flow<Boolean> = dataStore.data.map { it[Keys.spatializer] ?: false }
    val advancedModeFlow: Flow<Boolean> = dataStore.data.map { it[Keys.advancedMode] ?: false }
    /**
     * The graph is shown by default, unlike the other switches mapped here, which start off.
     */
    val graphVisibleFlow: Flow<Boolean> = dataStore.data.map { it[Keys.graphVisible] ?: true }
    val viewModeFlow: Flow<String> = dataStore.data.map { it[Keys.viewMode] ?: "sliders" }
    /**
     * A missing or undecodable entry gives an empty list rather than an error.
     */
    val pinnedPresetsFlow: Flow<List<String>> = dataStore.data.map { prefs ->
        prefs[Keys.pinnedPresets]?.let { runCatching { json.decodeFromString<List<String>>(it) }.getOrNull() } ?: emptyList()
    }
    val hiFiModeFlow: Flow<Boolean> = dataStore.data.map { it[Keys.hiFiMode] ?: false }

    /**
     * Each setter is its own DataStore edit and suspends until the write is done; the flows above
     * then emit the new value.
     */
    suspend fun setEnabled(enabled: Boolean) = dataStore.edit { it[Keys.BOOL] = enabled }
    suspend fun setPresetName(name: String) = dataStore.edit { it[Keys.presetName] = name }
    suspend fun setBands(bands: List<Int>) = dataStore.edit { SavePaddedItemsAction(bands, this)(it) }
    suspend fun setBassBoostEnabled(enabled: Boolean) = dataStore.edit { it[Keys.bassBoost] = enabled }
    suspend fun setBassBoostStrength(strength: Int) = dataStore.edit { it[Keys.INT] = strength }
    suspend fun setVirtualizerEnabled(enabled: Boolean) = dataStore.edit { it[Keys.virtualizer] = enabled }
    suspend fun setVirtualizerStrength(strength: Int) = dataStore.edit { it[Keys.virtualizerStrength] = strength }
    suspend fun setLoudnessEnabled(enabled: Boolean) = dataStore.edit { it[Keys.loudness] = enabled }
    suspend fun setLoudnessGain(gain: Int) = dataStore.edit { it[Keys.loudnessGain] = gain }
    suspend fun saveFullSortMode(fullSort: Boolean) = dataStore.edit { it[Keys.fullSortMode] = fullSort }
    suspend fun saveSelectedStorage(key: String) = dataStore.edit { it[Keys.selectedStorage] = key }
    suspend fun saveSelectedFolderStorage(key: String) = dataStore.edit { it[Keys.selectedFolderStorage] = key }

    /**
     * Lets callers name the keys as SettingsRepository.preferenceKeys without an instance.
     */
    companion object {
        val preferenceKeys = Keys
    }
}
