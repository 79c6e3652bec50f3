package unnamed

/** A value shown with enter and exit animations, and the state animation it starts from. */
interface TransitionContent {
    val value: Any?
    val enterTransition: Function3<*, *, *, *>?
    val exitTransition: Function3<*, *, *, *>?
    fun getDefaultState(): Function3<*, *, *, *>?
}

object TransitionDefaults {
    /** No state animation unless the content gives one. */
    fun defaultState(): Function3<*, *, *, *>? = null
}
