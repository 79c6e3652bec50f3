/*
 * Wraps a storage entry and a network mode in a Kotlin Pair, returned as Any.
 */
package unnamed

class PairCombiner {
    suspend fun combine(src: StorageEntry, srcNode: NetworkMode): Any =
        Pair(src, srcNode)
}
