/*
 * Backs up only the preferences whose keys are in EQUALIZER_KEYS, as a JSON list of
 * PreferenceBackupEntry. Counting, exporting and restoring all filter the store's entries by that
 * same set. The snapshot is the export, and rollback restores it the same way.
 */
package com.galtaria.mfbyy.data.backup.module

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galtaria.mfbyy.data.backup.model.BackupSection
import com.galtaria.mfbyy.data.preferences.PreferenceBackupEntry
import unnamed.BackupSettingsStore

/** The equalizer and audio-effect preferences (SettingsRepository.Keys), backed up apart from the global settings. */
class EqualizerModuleHandler(
    private val userPreferencesRepository: BackupSettingsStore,
    private val gson: Gson
) : BackupModuleHandler {

    override val section: BackupSection = BackupSection.EQUALIZER

    /**
     * Counts only the stored entries with an equalizer key, so it gives 0 when none of them is
     * set.
     */
    override suspend fun countEntries(): Int = userPreferencesRepository.getAllEntries().count { it.key in EQUALIZER_KEYS }

    override suspend fun export(): String = gson.toJson(userPreferencesRepository.getAllEntries().filter { it.key in EQUALIZER_KEYS })

    /** Writes the module's entries over the current ones; other preferences stay. */
    override suspend fun restore(payload: String) {
        val type = TypeToken.getParameterized(List::class.java, PreferenceBackupEntry::class.java).type
        val entries: List<PreferenceBackupEntry> = gson.fromJson(payload, type)
        // Filtering again drops any key the payload holds outside the set, so this module writes
        // no other preference.
        userPreferencesRepository.restoreEntries(entries.filter { it.key in EQUALIZER_KEYS }, mergeWithExisting = true)
    }

    override suspend fun snapshot(): String = export()

    override suspend fun rollback(snapshot: String) = restore(snapshot)

    companion object {
        // A key added here is counted, exported and restored by this module alike.
        val EQUALIZER_KEYS: Set<String> = setOf(
            "equalizer_enabled", "equalizer_preset", "equalizer_bands", "bass_boost_enabled", "bass_boost_strength",
            "virtualizer_enabled", "virtualizer_strength", "loudness_enabled", "loudness_gain", "custom_presets",
            "equalizer_advanced_mode", "equalizer_graph_visible", "equalizer_view_mode", "pinned_presets"
        )
    }
}
