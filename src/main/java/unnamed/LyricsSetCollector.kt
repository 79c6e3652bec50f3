/*
 * Keeps the view model's last lyrics set current and signals when a later, different set arrives.
 */
package unnamed

import com.music.data.database.LyricsEntity as Result
import kotlinx.coroutines.flow.FlowCollector

class LyricsSetCollector(
    private val repository: PlayerViewModel2
) : FlowCollector<Set<Result>> {

    override suspend fun emit(value: Set<Result>) {

        val last = repository.lastSet

        // The first set is only stored, so onSetChanged never fires for the initial value.
        if (last == null) {
            repository.storeSet(value)
            return
        }

        if (value != repository.lastSet) {
            repository.storeSet(value)
            repository.onSetChanged()
        }
    }
}
