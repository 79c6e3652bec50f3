package unnamed

/** kotlin.collections' emptySet under the name the code calls it by. */
object EmptySets {
    @JvmStatic fun <T> emptySet(): Set<T> = kotlin.collections.emptySet()
}
