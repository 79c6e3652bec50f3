package unnamed

object SetDifferenceSuspend {

    /**
     * Returns the items supplied by [predicate] whose transformed value is not matched by a
     * [PathPrefixFilter] built from the transformed [set] and [otherSet].
     * Returns an empty list with `false` when [otherSet] is empty, without calling [predicate].
     */
    suspend fun filterNotIn(
        set: Set<String>,
        otherSet: Set<String>,
        predicate: suspend () -> List<String>,
        transform: (String) -> String
    ): Pair<List<String>, Boolean> {
        // The false flag tells callers no filtering ran, and predicate is never called.
        if (otherSet.isEmpty()) return Pair(listOf(), false)
        val set2 = set.map(transform).toSet()
        val set3 = otherSet.map(transform).toSet()
        val preparedFilterA = PathPrefixFilter(set2, set3)
        // Items are returned untransformed; only their transformed form is tested, so it matches
        // the transformed sets the filter was built from.
        val preFilteredSet2 = predicate().filter { !preparedFilterA.isExcluded(transform(it)) }
        return Pair(preFilteredSet2, true)
    }
}
