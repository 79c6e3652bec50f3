/*
 * Wraps a PlayerViewModel as a one-argument function that forwards each song to its
 * incrementSongScore.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Song

class IncrementScoreReference(private val receiver: PlayerViewModel) :
    Function1<Song, Unit> {
    fun incrementScore(song: Song) {
        receiver.incrementSongScore(song)
    }

    override fun invoke(p1: Song) {
        incrementScore(p1)
    }
}
