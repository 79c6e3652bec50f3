/*
 * Backs up and restores search history as a JSON array of entities, doing all database work on the
 * IO dispatcher. Rollback empties the table and then reuses restore, so afterwards the table holds
 * the snapshot's rows.
 */
package com.galtaria.mfbyy.data.backup.module

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galtaria.mfbyy.data.backup.model.BackupSection
import com.music.data.database.SearchHistoryEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.SearchHistoryDao

class SearchHistoryModuleHandler(
    private val searchHistoryDao: SearchHistoryDao,
    private val gson: Gson
) : BackupModuleHandler {

    override val section: BackupSection = BackupSection.SEARCH_HISTORY

    override suspend fun countEntries(): Int = withContext(Dispatchers.IO) {
        searchHistoryDao.getAll().size
    }

    override suspend fun export(): String = withContext(Dispatchers.IO) {
        gson.toJson(searchHistoryDao.getAll())
    }

    /**
     * A snapshot is exactly the export JSON, so rollback can decode it with restore.
     */
    override suspend fun snapshot(): String = export()

    override suspend fun restore(payload: String) {
        withContext(Dispatchers.IO) {
            // Without the parameterized type, erasure would make Gson return maps instead of
            // SearchHistoryEntity objects.
            val type = TypeToken.getParameterized(List::class.java, SearchHistoryEntity::class.java).type
            val items: List<SearchHistoryEntity> = gson.fromJson(payload, type)
            // No clearAll runs here, so current rows are not removed before inserting.
            searchHistoryDao.insertAll(items)
        }
    }

    override suspend fun rollback(snapshot: String) {
        withContext(Dispatchers.IO) { searchHistoryDao.clearAll() }
        restore(snapshot)
    }
}
