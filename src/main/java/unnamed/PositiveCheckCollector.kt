/*
 * Forwards, for each Int, whether it is above zero: 0 gives false, 3 gives true.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class PositiveCheckCollector(private val downstream: FlowCollector<Boolean?>) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val isPositive = value > 0
        downstream.emit(isPositive)
    }
}
