package unnamed

/**
 * Holds no state; each call builds a fresh StorageState.
 */
class StorageResultBuilder {
    // Combines the current entry, network mode and count into one state value.
    suspend fun runWith(
        entry: StorageEntry,
        mode: NetworkMode,
        count: Int
    ): StorageState {
        return StorageState(entry, mode, count)
    }
}
