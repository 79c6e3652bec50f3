package unnamed

import com.galtaria.mfbyy.data.model.Song

/**
 * Delegates to repo.fetchSourceThree: one of the query strategies fetchRemoteLyrics runs.
 */
internal suspend fun sourceFetchThree(repo: LyricsRepository, song: Song): Array<LyricsLine> {
    return repo.fetchSourceThree(song)
}
