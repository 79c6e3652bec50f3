package unnamed

/**
 * UI state holding a transition rule and the global transition settings.
 */
data class TransitionUiState(
    val rule: TransitionRule? = null,
    val globalSettings: TransitionSettings = TransitionSettings(),
    val isLoading: Boolean = true,
    val isSaved: Boolean = false,
    val useGlobalDefaults: Boolean = false,
    val playlistId: String? = null
)
