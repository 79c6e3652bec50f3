package unnamed

/** kotlin.ranges and kotlin.math under the name the code calls them by: each member hands on to the standard library. */
object CapacityMath {
    @JvmStatic fun clamp(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)
    @JvmStatic fun coerceAtLeast(value: Long, minimumValue: Long): Long = value.coerceAtLeast(minimumValue)
    @JvmStatic fun max(a: Int, b: Int): Int = kotlin.math.max(a, b)
}
