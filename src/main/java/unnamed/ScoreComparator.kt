package unnamed

/**
 * Orders candidates by descending score, so the best-scored one sorts first.
 */
internal class ScoreComparator : java.util.Comparator<ScoredCandidate> {
    override fun compare(a: ScoredCandidate, b: ScoredCandidate): Int {
        return compareValues(b.score(), a.score())
    }
}
