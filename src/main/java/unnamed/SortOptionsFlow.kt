package unnamed

class SortOptionsFlow(private val upstream: kotlinx.coroutines.flow.Flow<LibraryTab>) : kotlinx.coroutines.flow.Flow<List<StorageEntry>> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<StorageEntry>>) {
        // Each collection wraps its own collector, so every emitted tab is mapped independently.
        upstream.collect(SortOptionsCollector(collector))
    }
}
