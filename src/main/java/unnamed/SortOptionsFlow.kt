/*
 * Turns a tab flow into a sort-option flow by wrapping each collector in a SortOptionsCollector.
 */
package unnamed

class SortOptionsFlow(private val upstream: kotlinx.coroutines.flow.Flow<LibraryTab>) : kotlinx.coroutines.flow.Flow<List<SortOption>> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<SortOption>>) {
        upstream.collect(SortOptionsCollector(collector))
    }
}
