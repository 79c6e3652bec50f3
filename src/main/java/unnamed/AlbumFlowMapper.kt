/*
 * Maps each upstream Genre list to a GenreItem list that keeps only id and name, with one output
 * list per input list.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AlbumFlowMapper(
    private val upstream: Flow<List<Genre>>
) : Flow<List<GenreItem>> {

    override suspend fun collect(collector: FlowCollector<List<GenreItem>>) {
        upstream.collect { genres ->
            collector.emit(genres.map { GenreItem(it.id, it.name) })
        }
    }
}
