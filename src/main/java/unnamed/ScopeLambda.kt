/*
 * Coroutine block that asks the repository's settingsRepository to cache images for a fixed song
 * list; the receiving scope is never used.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.CoroutineScope

class ScopeLambda(
    private val mediaRepository: MediaRepositoryImpl,
    private val songs: List<Song>,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        mediaRepository.settingsRepository
            .cacheImages(songs)
    }
}
