package unnamed

import com.galtaria.mfbyy.data.model.Song

/**
 * Delegates to repo.fetchSourceOne; the result is returned untyped.
 */
private suspend fun sourceFetchOne(repo: LyricsRepository, song: Song): Any? {
    return repo.fetchSourceOne(song)
}
