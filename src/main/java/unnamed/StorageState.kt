package unnamed

/** A library section with the network mode it is shown in and its item count. */
data class StorageState(val entry: StorageEntry, val mode: NetworkMode, val count: Int)
