package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * A non-numeric name returns false early, skipping both deleteById and setFavorite; a number
 * outside Long range also counts as non-numeric.
 */
class SuspendLongCheck(
    val name: String,
    private val repo: MediaRepositoryImpl
) {

    /**
     * Parses [name] as an id, queries the repository and passes the negated result on.
     */
    suspend fun invoke(scope: CoroutineScope): Boolean {

            // Convert the name to a long ID
            val id = name.toLongOrNull() ?: return false
            // A null result counts as false; the flag is its negation
            val updated = !(repo.libraryRepository.deleteById(id) ?: false)

            // Pass the flag on and return it
            repo.setFavorite(name, updated)
            return updated
    }
}
