/*
 * Room data access for the lyrics_cache table, looked up and deleted by trackId. Both insert
 * methods replace rows that conflict on a key instead of failing, and replaceAll swaps the whole
 * table inside one transaction.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.music.data.database.LyricsEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface LyricsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(lyrics: LyricsEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertList(lyricsList: List<LyricsEntity>)

    @Query("SELECT * FROM lyrics_cache WHERE trackId = :trackId")
    suspend fun getByTrackId(trackId: Long): LyricsEntity?

    /** The kept lyrics of one track, again whenever they change. */
    @Query("SELECT * FROM lyrics_cache WHERE trackId = :trackId")
    fun lookup(trackId: Long): Flow<List<LyricsEntity>>

    @Query("SELECT * FROM lyrics_cache")
    suspend fun getAll(): List<LyricsEntity>

    @Delete
    suspend fun deleteList(lyricsList: List<LyricsEntity>)

    @Query("DELETE FROM lyrics_cache WHERE trackId = :trackId")
    suspend fun deleteByTrackId(trackId: Long)

    @Query("DELETE FROM lyrics_cache")
    suspend fun deleteAll()

    /**
     * Clearing and inserting share one transaction, so a failed insert also undoes the delete. An
     * empty list just leaves the table empty.
     */
    @Transaction
    suspend fun replaceAll(lyricsList: List<LyricsEntity>) {
        deleteAll()
        if (lyricsList.isNotEmpty()) {
            insertList(lyricsList)
        }
    }
}
