package unnamed

import kotlinx.coroutines.flow.Flow as Flow2

class ArrayFactory(private val flows: Array<Flow2<Any?>>): () -> Array<Any?> {
    override fun invoke(): Array<Any?> {
        // One slot per flow, so index i holds flow i's value.
        return arrayOfNulls<Any>(flows.size)
    }
}
