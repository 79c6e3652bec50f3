/*
 * Combines a storage entry and an optional network mode into a Pair.
 */
package unnamed

class PairResultLambda : suspend (StorageEntry, NetworkMode?) -> Any {
    override suspend fun invoke(storageEntry: StorageEntry, networkMode: NetworkMode?): Any = Pair(storageEntry, networkMode)
}
