/*
 * Forwards each state's currentMediaItemIndex to the wrapped Int collector, which is how
 * IndexMappingFlow collects.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * 索引映射收集器：发射currentMediaItemIndex
 */
class IndexCollector(private val collector: FlowCollector<Int>) : FlowCollector<StablePlayerState> {
    override suspend fun emit(value: StablePlayerState) {
        collector.emit(value.currentMediaItemIndex)
    }
}
