/*
 * Stores each emitted Boolean in the owner's export state as invertedFlag, swapping in an updated
 * copy atomically.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class InvertedFlagSetter(private val owner: BackupViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        owner._exportState.update { it.copy(invertedFlag = value) }
    }
}
