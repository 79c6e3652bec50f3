package com.galtaria.mfbyy.data.backup.module

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galtaria.mfbyy.data.backup.model.BackupSection
import com.galtaria.mfbyy.data.preferences.PreferenceBackupEntry
import unnamed.BackupSettingsStore

/** The playlist preferences, backed up apart from the global settings. No preference key of this build belongs to playlists yet, so the set is empty. */
class PlaylistsModuleHandler(
    private val userPreferencesRepository: BackupSettingsStore,
    private val gson: Gson
) : BackupModuleHandler {

    override val section: BackupSection = BackupSection.PLAYLISTS

    override suspend fun countEntries(): Int = userPreferencesRepository.getAllEntries().count { it.key in PLAYLIST_KEYS }

    override suspend fun export(): String = gson.toJson(userPreferencesRepository.getAllEntries().filter { it.key in PLAYLIST_KEYS })

    /** Writes the module's entries over the current ones; other preferences stay. */
    override suspend fun restore(payload: String) {
        val type = TypeToken.getParameterized(List::class.java, PreferenceBackupEntry::class.java).type
        val entries: List<PreferenceBackupEntry> = gson.fromJson(payload, type)
        userPreferencesRepository.restoreEntries(entries.filter { it.key in PLAYLIST_KEYS }, mergeWithExisting = true)
    }

    override suspend fun snapshot(): String = export()

    override suspend fun rollback(snapshot: String) = restore(snapshot)

    companion object {
        val PLAYLIST_KEYS: Set<String> = emptySet()
    }
}
