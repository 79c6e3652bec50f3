/*
 * Bundles two sets into one Pair without merging them.
 */
package unnamed

class SetCombineLambda {
    /**
     * Source becomes first and value becomes second.
     */
    suspend fun combine(source: Set<Any?>, value: Set<Any?>) = Pair(source, value)

}
