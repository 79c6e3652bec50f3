/*
 * Forwards each value to the wrapped collector, replacing null with 0.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class ForwardingCollector(private val collector: FlowCollector<Int>) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        collector.emit(value ?: 0)
    }
}
