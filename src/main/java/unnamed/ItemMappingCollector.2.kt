/*
 * Collector adapter that converts each emitted entity list with ItemMapper before passing it
 * downstream.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class ItemMappingCollector(private val downstream: FlowCollector<List<ItemDto>>) :
    FlowCollector<List<ItemEntity>> {
    override suspend fun emit(value: List<ItemEntity>) {
        val mapped = value.map(ItemMapper::toDomain)
        downstream.emit(mapped)
    }
}
