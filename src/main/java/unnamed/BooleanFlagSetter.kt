/*
 * Stores each emitted Boolean in the owner's export state as booleanFlag, swapping in an updated
 * copy atomically.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class BooleanFlagSetter(private val owner: BackupViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        owner._exportState.update { it.copy(booleanFlag = value) }
    }
}
