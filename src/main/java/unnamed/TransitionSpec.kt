/*
 * Pairs a value with optional enter and exit transitions and returns a default state that is
 * fetched once per instance.
 */
package unnamed

class TransitionSpec(
    override val value: Any?,
    override val enterTransition: Function3<*, *, *, *>?,
    override val exitTransition: Function3<*, *, *, *>? = null
) : TransitionContent {
    private val defaultState: Function3<*, *, *, *>? = TransitionDefaults.defaultState()

    override fun getDefaultState(): Function3<*, *, *, *>? {
        return defaultState
    }
}
