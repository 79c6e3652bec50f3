package unnamed

import kotlinx.coroutines.flow.Flow as zIT8G7D

class IntArrayFactory(
    private val flows: Array<zIT8G7D<Int>>,
) : () -> Array<Int?> {
    override fun invoke(): Array<Int?> {
        // One null slot per flow; only the flow count is read.
        return arrayOfNulls(flows.size)
    }
}
