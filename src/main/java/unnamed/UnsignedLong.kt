package unnamed

/**
 * A [Long] whose bits are compared and printed as an unsigned value.
 */
class UnsignedLong(val value: Long) : Comparable<UnsignedLong> {

    /**
     * Unsigned order: the sign bit counts as the highest bit, so -1 sorts above Long.MAX_VALUE.
     */
    override fun compareTo(other: UnsignedLong): Int =
        java.lang.Long.compareUnsigned(value, other.value)

    override fun equals(other: Any?): Boolean =
        other is UnsignedLong && value == other.value

    override fun hashCode(): Int =
        value.hashCode()

    override fun toString(): String =
        java.lang.Long.toUnsignedString(value, 10)
}
