/*
 * Holds connected account records and unconnected service types, both empty by default.
 */
package unnamed

data class AccountsUiState(
    val connectedAccounts: List<ConnectedAccountRecord> = emptyList(),
    val disconnectedServices: List<ServiceType> = emptyList(),
)
