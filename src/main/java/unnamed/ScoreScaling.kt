package unnamed

/** The colour accuracy levels of the palette screen: 0 (the current colours) to 10 (the most accurate). */
object ScoreScaling {
    private const val MAX_LEVEL = 10

    /** A level brought into 0..10; bringing it in again leaves it as it is. */
    fun scaledAccuracy(level: Int): Int = level.coerceIn(0, MAX_LEVEL)

    /** The level's step on the 0..10 scale that the accuracy fraction is read from. */
    fun scaleOf(level: Int): Int = scaledAccuracy(level)
}
