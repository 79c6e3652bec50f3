/*
 * Returns the StorageEntry and NetworkMode as a Pair in that order; invoke just forwards to
 * create.
 */
package unnamed

class CombineResultFunction {
    suspend operator fun invoke(connection: StorageEntry, connection2: NetworkMode): Pair<StorageEntry, NetworkMode> {
        return create(connection, connection2)
    }

    suspend fun create(connection: StorageEntry, connection2: NetworkMode): Pair<StorageEntry, NetworkMode> {
        return connection to connection2
    }
}
