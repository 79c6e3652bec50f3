/*
 * Backs up global preferences as a Gson JSON list of entries, leaving out the keys that the
 * playlist, quick-fill and equalizer handlers back up themselves. Counting, export and snapshot
 * all apply the same key filter. Rollback is a restore of an earlier snapshot.
 */
package com.galtaria.mfbyy.data.backup.module

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galtaria.mfbyy.data.backup.model.BackupSection
import com.galtaria.mfbyy.data.preferences.PreferenceBackupEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.BackupSettingsStore

/**
 * 全局设置恢复时先清空现有偏好（其他模块管理的键除外），再写入快照中的条目，不与现有值合并。
 */
internal class GlobalSettingsModuleHandler(
    private val userPreferencesRepository: BackupSettingsStore,
    private val gson: Gson
) : BackupModuleHandler {

    override val section: BackupSection = BackupSection.GLOBAL_SETTINGS

    override suspend fun countEntries(): Int = withContext(Dispatchers.IO) {
        userPreferencesRepository.getAllEntries().count { it.key !in EXCLUDED_KEYS }
    }

    override suspend fun export(): String = withContext(Dispatchers.IO) {
        val entries = userPreferencesRepository.getAllEntries()
            .filterNot { it.key in EXCLUDED_KEYS }
        gson.toJson(entries)
    }

    override suspend fun restore(payload: String) {
        withContext(Dispatchers.IO) {
            // A parameterized type token lets Gson build PreferenceBackupEntry elements instead of
            // generic maps, since List's element type is erased at runtime.
            val type = TypeToken.getParameterized(List::class.java, PreferenceBackupEntry::class.java).type
            val entries: List<PreferenceBackupEntry> = gson.fromJson(payload, type)
            // Parsing runs first, so a payload Gson cannot parse throws before any existing
            // preference is cleared.
            userPreferencesRepository.clearExcept(EXCLUDED_KEYS)
            // With an empty list the clear above still happens, so restoring "[]" leaves only the
            // excluded keys.
            if (entries.isNotEmpty()) {
                userPreferencesRepository.restoreEntries(entries, mergeWithExisting = false)
            }
        }
    }

    override suspend fun rollback(snapshot: String) = restore(snapshot)

    override suspend fun snapshot(): String = export()

    companion object {
        val EXCLUDED_KEYS: Set<String> =
            PlaylistsModuleHandler.PLAYLIST_KEYS +
                QuickFillModuleHandler.QUICK_FILL_KEYS +
                EqualizerModuleHandler.EQUALIZER_KEYS
    }
}
