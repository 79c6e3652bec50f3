/*
 * Turns a StablePlayerState flow into an Int flow of currentMediaItemIndex, collecting upstream
 * again on each collect.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 映射流：从stablePlayerState到currentMediaItemIndex
 */
class IndexMappingFlow(private val upstream: Flow<StablePlayerState>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(IndexCollector(collector))
    }
}
