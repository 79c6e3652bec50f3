/*
 * Stores each emitted Int in the owner's export state as intSetting, swapping in an updated copy
 * atomically.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class IntStateUpdater(private val owner: BackupViewModel) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        owner._exportState.update { it.copy(intSetting = value) }
    }
}
