package unnamed

import com.music.data.database.SearchHistoryEntity

interface SearchHistoryDao {
    suspend fun insertAll(items: List<SearchHistoryEntity>)

    /** Every stored entry, newest first; the backup counts and exports these. */
    suspend fun getAll(): List<SearchHistoryEntity>

    /** The newest [limit] entries, newest first. */
    suspend fun getRecent(limit: Int): List<SearchHistoryEntity>

    suspend fun deleteByQuery(query: String)

    suspend fun clearAll()
}
