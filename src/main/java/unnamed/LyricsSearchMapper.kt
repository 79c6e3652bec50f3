/*
 * Turns search text into a flow of lyrics entities and forwards every emitted list to the given
 * collector.
 */
package unnamed

import com.music.data.database.LyricsEntity as Result
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class LyricsSearchMapper(
    private val repository: PlayerViewModel2
) {

    suspend operator fun invoke(
        collector: FlowCollector<List<Result>>,
        text: String?
    ) {

        // Only text that parses as a Long is looked up; for example, "42" becomes 42L, while "abc"
        // or null give one empty list.
        val id = text?.toLongOrNull()

        val searchFlow =
            if (id == null) flowOf(emptyList<Result>())
            else repository.searchSource.lookup(id)

        collector.emitAll(searchFlow)
    }
}
