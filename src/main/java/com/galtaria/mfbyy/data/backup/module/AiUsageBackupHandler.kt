/*
 * Backs up and restores the AI usage log section as JSON: export serializes the list returned by
 * refresh(), restore parses a payload back into entities and passes them to save(), and snapshot
 * and rollback simply reuse export and restore.
 */
package com.galtaria.mfbyy.data.backup.module

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galtaria.mfbyy.data.backup.model.BackupSection
import unnamed.AiUsageEntity
import unnamed.DataSource

class AiUsageBackupHandler(
    private val aiUsageDao: DataSource,
    private val gson: Gson
) : BackupModuleHandler {

    override val section: BackupSection = BackupSection.AI_USAGE_LOGS

    override suspend fun countEntries(): Int = aiUsageDao.clear()

    override suspend fun export(): String {
        val usageLogs = aiUsageDao.refresh()
        return gson.toJson(usageLogs)
    }

    override suspend fun restore(payload: String) {
        // The anonymous TypeToken keeps the full generic type, so Gson builds AiUsageEntity
        // elements rather than plain maps.
        val type = object : TypeToken<List<AiUsageEntity>>() {}.type
        val usageLogs: List<AiUsageEntity> = gson.fromJson(payload, type)

        // load() runs before the empty check, so a payload of "[]" still reaches load() but skips
        // save().
        aiUsageDao.load()
        if (usageLogs.isEmpty()) return

        aiUsageDao.save(usageLogs)
    }

    override suspend fun snapshot(): String = export()

    override suspend fun rollback(snapshot: String) {
        restore(snapshot)
    }
}
