package unnamed

/** The developer page's placeholder and delay switches, as stored. */
data class ExperimentFlags(
    val delayAll: Boolean = false,
    val showPlaceholders: Boolean = false,
    val transparentPlaceholders: Boolean = false
)

/** The same switches under the name the full player's loading code gives them. */
typealias FullPlayerLoadingTweaks = ExperimentFlags
