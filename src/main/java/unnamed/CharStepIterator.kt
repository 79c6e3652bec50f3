package unnamed

/** Kotlin's CharProgressionIterator (internal in the standard library): first to last by step. */
class CharStepIterator(first: Char, last: Char, val step: Int) : CharIterator() {
    private val finalElement = last.code
    private var hasNext = if (step > 0) first <= last else first >= last
    private var next = if (hasNext) first.code else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextChar(): Char {
        val value = next
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value.toChar()
    }
}

/** kotlin.internal's getProgressionLastElement: the last value reached from start towards end. */
fun getProgressionLastElement(start: Int, end: Int, step: Int): Int = when {
    step > 0 -> if (start >= end) end else end - (end.mod(step) - start.mod(step)).mod(step)
    step < 0 -> if (start <= end) end else end + (start.mod(-step) - end.mod(-step)).mod(-step)
    else -> throw IllegalArgumentException("Step is zero.")
}
