package unnamed

import com.music.data.database.FavoritesEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate

interface FavoritesDao {
    suspend fun insert(entity: FavoritesEntity)

    suspend fun getAllDirect(): List<FavoritesEntity>

    suspend fun getById(id: Long): FavoritesEntity?

    suspend fun insertAll(list: List<FavoritesEntity>)

    // Replaces all stored favorites with the given list
    suspend fun replaceAll(list: List<FavoritesEntity>) {
        // Clearing runs first and also for an empty list, so an empty list removes every favorite.
        clear()
        if (list.isEmpty()) return
        insertAll(list)
    }

    suspend fun count(): Int

    fun getAll(): Flow<List<FavoritesEntity>>

    /**
     * A slow collector skips intermediate lists and receives only the latest one.
     */
    fun getAllConflated(): Flow<List<FavoritesEntity>> = getAll().conflate()

    suspend fun delete(id: Long)

    /** Deletes the favourite of the song [id]; whether there was one to delete. */
    suspend fun deleteById(id: Long): Boolean

    suspend fun clear()
}
