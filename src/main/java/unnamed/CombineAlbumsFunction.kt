/*
 * Joins a StorageEntry and a NetworkMode into a Pair in argument order; invoke only delegates to
 * invokeTyped.
 */
package unnamed

class CombineAlbumsFunction {
    suspend operator fun invoke(connection: StorageEntry, connection2: NetworkMode): Pair<StorageEntry, NetworkMode> {
        return invokeTyped(connection, connection2)
    }

    suspend fun invokeTyped(connection: StorageEntry, connection2: NetworkMode): Pair<StorageEntry, NetworkMode> {
        return connection to connection2
    }
}
