package unnamed

public inline class UShort internal constructor(private val data: Short) : Comparable<UShort> {

    public companion object

    // Both values are compared as unsigned 16-bit numbers.
    public override operator fun compareTo(other: UShort): Int = (data.toInt() and 0xffff).compareTo(other.data.toInt() and 0xffff)

    /**
     * Prints unsigned, so a stored -1 gives 65535.
     */
    public override fun toString(): String = (data.toInt() and 0xffff).toString()
}
