package unnamed

import com.galtaria.mfbyy.data.model.Song

/**
 * Delegates to repo.fetchSourceTwo; the result is returned untyped.
 */
private suspend fun sourceFetchTwo(repo: LyricsRepository, song: Song): Any? {
    return repo.fetchSourceTwo(song)
}
