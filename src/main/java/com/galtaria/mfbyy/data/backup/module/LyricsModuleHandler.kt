/*
 * Backs up every lyrics row as a Gson JSON array and restores by deserializing that array and
 * passing the whole list to replaceAll. Snapshot reuses export and rollback reuses restore, so a
 * rollback replaces the lyrics with the rows captured earlier.
 */
package com.galtaria.mfbyy.data.backup.module

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galtaria.mfbyy.data.backup.model.BackupSection
import com.music.data.database.LyricsEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.LyricsDao

internal class LyricsModuleHandler(
    private val lyricsDao: LyricsDao,
    private val gson: Gson
) : BackupModuleHandler {

    override val section: BackupSection = BackupSection.LYRICS

    override suspend fun countEntries(): Int = withContext(Dispatchers.IO) {
        lyricsDao.getAll().size
    }

    override suspend fun export(): String = withContext(Dispatchers.IO) {
        gson.toJson(lyricsDao.getAll())
    }

    override suspend fun restore(payload: String) {
        withContext(Dispatchers.IO) {
            val type = TypeToken.getParameterized(List::class.java, LyricsEntity::class.java).type
            val entries: List<LyricsEntity> = gson.fromJson(payload, type)
            // Deserialization completes before this call, so a payload Gson cannot parse throws
            // without reaching the DAO.
            lyricsDao.replaceAll(entries)
        }
    }

    override suspend fun rollback(snapshot: String) = restore(snapshot)

    override suspend fun snapshot(): String = export()
}
