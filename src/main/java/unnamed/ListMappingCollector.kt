/*
 * Forwards each upstream value downstream as an immutable list.
 */
package unnamed

import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.FlowCollector as Emitter

class ListMappingCollector(
    private val collector: Emitter<Any?>
) : Emitter<Any?> {
    override suspend fun emit(value: Any?) {
        // A null or non-list value makes this cast throw.
        val mapped = (value as List<*>).toImmutableList()
        collector.emit(mapped)
    }
}
