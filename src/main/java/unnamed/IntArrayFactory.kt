/*
 * Each call returns a new null-filled Int? array, one slot per flow.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

class IntArrayFactory(
    private val flows: Array<Flow<Int>>,
) : () -> Array<Int?> {
    override fun invoke(): Array<Int?> {
        return arrayOfNulls(flows.size)
    }
}
