/*
 * Forwards every PagingData value from the given flow into the collector, suspending until that
 * flow completes.
 */
package unnamed

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class FlowCollectLambda2 {
    suspend operator fun invoke(collector: FlowCollector<PagingData<MediaItemModel>>, it: Flow<PagingData<MediaItemModel>>) {
        collector.emitAll(it)
    }
}
