package unnamed

import com.galtaria.mfbyy.data.model.Song

/**
 * Delegates to repo.fetchSourceTwo: one of the query strategies fetchRemoteLyrics runs.
 */
internal suspend fun sourceFetchTwo(repo: LyricsRepository, song: Song): Array<LyricsLine> {
    return repo.fetchSourceTwo(song)
}
