/*
 * Returns the NetworkMode and Int as a Pair, unchanged and in argument order; invoke only
 * delegates to invokeWithIndex.
 */
package unnamed

class AlbumIndexMapFunction {
    suspend operator fun invoke(connection: NetworkMode, networkMode: Int): Pair<NetworkMode, Int> {
        return invokeWithIndex(connection, networkMode)
    }

    suspend fun invokeWithIndex(connection: NetworkMode, networkMode: Int): Pair<NetworkMode, Int> {
        return connection to networkMode
    }
}
