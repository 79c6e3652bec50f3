package unnamed

/** The Drive sync's status line: its message, and whether it tells of a failure. */
data class GDriveSyncStatus(val message: String, val isError: Boolean = false)
