package unnamed

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ForwardingFlow(
    private val upstream: Flow<List<PagingData<MediaItemModel>>>
) : Flow<PagingData<MediaItemModel>> {
    /**
     * Upstream emits lists but downstream takes single PagingData values, so the forwarder
     * bridges the two types.
     */
    override suspend fun collect(collector: FlowCollector<PagingData<MediaItemModel>>) {
        val forwarder = object : FlowCollector<List<PagingData<MediaItemModel>>> {
            override suspend fun emit(value: List<PagingData<MediaItemModel>>) {
                value.forEach { collector.emit(it) }
            }
        }
        upstream.collect(forwarder)
    }
}
