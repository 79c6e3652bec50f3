package unnamed

/** A signed-in account as the accounts hub shows it. */
data class ConnectedAccountRecord(
    val service: ServiceType,
    val title: String,
    val subtitle: String,
    val detail: String,
    val isLoggingOut: Boolean = false,
)
