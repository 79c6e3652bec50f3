/*
 * Each call returns a new all-null array, one slot per flow.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

class ArrayFactory(private val flows: Array<Flow<Any?>>): () -> Array<Any?> {
    override fun invoke(): Array<Any?> {
        return arrayOfNulls<Any>(flows.size)
    }
}
