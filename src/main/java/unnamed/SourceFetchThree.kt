package unnamed

import com.galtaria.mfbyy.data.model.Song

/**
 * Delegates to repo.fetchSourceThree; the result is returned untyped.
 */
private suspend fun sourceFetchThree(repo: LyricsRepository, song: Song): Any? {
    return repo.fetchSourceThree(song)
}
