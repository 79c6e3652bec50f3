package unnamed

/**
 * Defines transformations to an input [List].
 */
sealed class ListTransform {
    /**
     * Transforms the input list to a result list.
     */
    abstract fun transform(list: List<Any?>): ListResult

    /** Creates a trivial transform that just returns the provided [ListResult] */
    internal class ConstantTransform(val transform: ListResult) : ListTransform() {
        override fun transform(list: List<Any?>) = transform
        /**
         * Two constants are equal when their held results are equal.
         */
        override fun equals(other: Any?) =
            other is ConstantTransform && other.transform == transform
        override fun hashCode() = transform.hashCode()
    }

    /** Computes the result by applying [block] to the input list. */
    internal class FunctionTransform(val block: (List<Any?>) -> ListResult) : ListTransform() {
        override fun transform(list: List<Any?>): ListResult = block(list)
    }
}
