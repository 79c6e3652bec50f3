/*
 * Combiner packing a flag and two id sets into a StateCombination.
 */
package unnamed

class DiffSetsLambda : suspend (Boolean, Set<Any?>, Set<Any?>) -> StateCombination {
    override suspend fun invoke(flag: Boolean, ids: Set<Any?>, artistsIds: Set<Any?>) =
        StateCombination(flag, ids, artistsIds)
}
