package unnamed

import com.galtaria.mfbyy.data.model.Song

/**
 * Delegates to repo.fetchSourceOne: one of the query strategies fetchRemoteLyrics runs.
 */
internal suspend fun sourceFetchOne(repo: LyricsRepository, song: Song): Array<LyricsLine> {
    return repo.fetchSourceOne(song)
}
