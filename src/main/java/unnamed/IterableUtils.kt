package unnamed

/** The standard library's collectionSizeOrDefault (internal there) under the name the code calls it by. */
object IterableUtils {
    @JvmStatic fun collectionSizeOrDefault(iterable: Iterable<*>, default: Int): Int = if (iterable is Collection<*>) iterable.size else default
}
