package unnamed

/** A Cast session's resources that [CastStateHolder] releases when another replaces it. */
interface BackgroundDrain {
    fun release()
}
