package unnamed

import kotlinx.coroutines.flow.FlowCollector as Emitter

class ListMappingCollector(
    private val collector: Emitter<Any?>
) : Emitter<Any?> {
    override suspend fun emit(value: Any?) {
        // The cast throws if upstream emits anything but a List, including null.
        val mapped = toSubList2(value as List<*>)
        collector.emit(mapped)
    }
}
