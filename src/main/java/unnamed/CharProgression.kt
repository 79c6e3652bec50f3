/*
 * Rejects a zero or Int.MIN_VALUE step at construction, stores first, last and step, and hands all
 * three to CharStepIterator for iteration.
 */
package unnamed

public abstract class CharProgression(
    start: Char,
    endInclusive: Char,
    step: Int
) : Iterable<Char> {
    init {
        if (step == 0) ArgumentErrors.throwIllegalArgument("Step must be non-zero.")
        // Negating Int.MIN_VALUE overflows back to a negative value, hence this separate check.
        if (step == Int.MIN_VALUE) ArgumentErrors.throwIllegalArgument(
            "Step must be greater than Int.MIN_VALUE to avoid overflow on negation."
        )
    }

    public val first: Char = start
    // Last element actually reached when stepping from first towards endInclusive.
    public val last: Char = getProgressionLastElement(start.code, endInclusive.code, step).toChar()
    public val step: Int = step

    override fun iterator(): CharIterator = CharStepIterator(first, last, step)

    public companion object
}
