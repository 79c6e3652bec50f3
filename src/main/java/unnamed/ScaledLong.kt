/*
 * Holds a raw long with a sign flag and precomputes division by ten: 123 gives quotient 12 and
 * remainder 3.
 */
package unnamed

internal class ScaledLong(@JvmField val rawValue: Long, @JvmField val positive: Boolean) {
    @JvmField val quotient: Long = rawValue / 10
    @JvmField val remainder: Long = rawValue % 10
    companion object {
        val POSITIVE_INFINITE = ScaledLong(Long.MAX_VALUE shr 1, positive = true)
        val NEGATIVE_INFINITE = ScaledLong(Long.MAX_VALUE, positive = false)
    }
}
