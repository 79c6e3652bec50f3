package unnamed

class ArrayFactory(private val flows: Array<Flow2<Any?>>): () -> Array<Any?> {
    override fun invoke(): Array<Any?> {
        // One slot per flow, so index i holds flow i's value.
        return arrayOfNulls<Any>(flows.size)
    }
}
