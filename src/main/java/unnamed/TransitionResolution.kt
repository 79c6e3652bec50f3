/*
 * Pairs a TransitionSettings with a TransitionSource as one data class value.
 */
package unnamed

data class TransitionResolution(
    val settings: TransitionSettings,
    val source: TransitionSource
)
