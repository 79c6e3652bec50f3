package unnamed

import androidx.paging.PagingData
import androidx.paging.map
import kotlinx.coroutines.flow.FlowCollector as Emitter

/** Maps each emitted PagingData with [PagingMapTransform] before passing it on. */
class PagingDataMapCollector<T : Any>(
    private val upstream: Emitter<PagingData<T>>
) : Emitter<PagingData<MagicResultResponse.MagicSong>> {
    override suspend fun emit(value: PagingData<MagicResultResponse.MagicSong>) {
        // PagingData.map is lazy: items are transformed only as pages are consumed downstream.
        val mapped: PagingData<T> = value.map(PagingMapTransform())
        upstream.emit(mapped)
    }
}
