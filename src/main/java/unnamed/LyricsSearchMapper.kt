package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class LyricsSearchMapper(
    private val repository: ItemRepository
) {

    suspend operator fun invoke(
        collector: FlowCollector<List<Result>>,
        text: String?
    ) {

        // Null or non-numeric text gives no id, so one empty list is emitted and no lookup runs.
        val id = text?.toLongOrNull()

        val searchFlow =
            if (id == null) flowOf(emptyList<Result>())
            else repository.searchSource.lookup(id)

        collector.emitAll(searchFlow)
    }
}
