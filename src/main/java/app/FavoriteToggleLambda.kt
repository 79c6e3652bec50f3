package app

import unnamed.MediaRepositoryImpl
import com.music.data.database.FavoritesEntity
import kotlinx.coroutines.CoroutineScope

class FavoriteToggleLambda(
    private val id: String,
    private val favorite: Boolean,
    private val repository: MediaRepositoryImpl
) {
    suspend operator fun invoke(emitter: CoroutineScope) {
        // A non-numeric id makes the call return early, with no insert and no delete.
        val longId = id.toLongOrNull() ?: return
        if (favorite) {
            repository.libraryRepository.insert(FavoritesEntity(longId, true))
        } else {
            repository.libraryRepository.delete(longId)
        }
    }
}
