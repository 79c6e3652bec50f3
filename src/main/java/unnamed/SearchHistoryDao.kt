package unnamed

import com.music.data.database.SearchHistoryEntity

interface SearchHistoryDao {
    suspend fun insertAll(items: List<SearchHistoryEntity>)

    /** Every stored entry, newest first; the backup counts and exports these. */
    suspend fun clearAll(): List<SearchHistoryEntity>
}
