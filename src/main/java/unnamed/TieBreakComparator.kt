/*
 * Wraps another comparator and, only when that comparator reports a tie, places candidates whose
 * lyrics the repository prefers ahead of the others.
 */
package unnamed

internal class TieBreakComparator(
    private val comparator: java.util.Comparator<ScoredCandidate>,
    private val repo: LyricsRepository
) : java.util.Comparator<ScoredCandidate> {
    override fun compare(a: ScoredCandidate, b: ScoredCandidate): Int {
        val c = comparator.compare(a, b)
        if (c != 0) return c

        val preferBNative = repo.isPreferred(b.lyrics())
        val preferANative = repo.isPreferred(a.lyrics())
        // The arguments are swapped, so true sorts before false: a preferred a against a
        // non-preferred b gives a negative result.
        return compareValues(preferBNative, preferANative)
    }
}

/** One LRCLIB result with its score (higher is better). */
class ScoredCandidate(private val score: Double, private val lyrics: LyricsLine) {
    fun score(): Double = score

    fun lyrics(): LyricsLine = lyrics
}
