/*
 * Backs up transition rules as JSON. Export reads the DAO's full rule snapshot and serializes it,
 * and restore parses a JSON list and hands it to replaceAll. Snapshot and rollback reuse these
 * two, with DAO work run on the IO dispatcher.
 */
package com.galtaria.mfbyy.data.backup.module

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galtaria.mfbyy.data.backup.model.BackupSection
import com.music.data.database.TransitionRuleEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.AudioTransitionDao

class TransitionsModuleHandler(
    private val transitionDao: AudioTransitionDao,
    private val gson: Gson
) : BackupModuleHandler {

    override val section = BackupSection.TRANSITIONS

    override suspend fun countEntries(): Int = withContext(Dispatchers.IO) {
        transitionDao.getAllRulesSnapshot().size
    }

    override suspend fun export(): String = withContext(Dispatchers.IO) {
        val data = transitionDao.getAllRulesSnapshot()
        gson.toJson(data)
    }

    override suspend fun restore(payload: String) {
        withContext(Dispatchers.IO) {
            // Builds the List<TransitionRuleEntity> type at runtime, because generic erasure
            // leaves Gson no element type to deserialize into.
            val type = TypeToken.getParameterized(
                List::class.java,
                TransitionRuleEntity::class.java
            ).type
            val list: List<TransitionRuleEntity> = gson.fromJson(payload, type)
            transitionDao.replaceAll(list)
        }
    }

    override suspend fun snapshot(): String = export()

    /**
     * Rollback takes the JSON that snapshot produced and runs it through the same
     * parse-and-replace path as restore.
     */
    override suspend fun rollback(snapshot: String) = restore(snapshot)
}
