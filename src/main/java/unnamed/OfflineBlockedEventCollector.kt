/*
 * Logs each offline-blocked event and re-emits it as a dialog event on the view model.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class OfflineBlockedEventCollector(
    private val repository: PlayerViewModel2
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        AppLogger.info("Received offline blocked event. Showing dialog.")
        repository.dialogEvents.emit(Unit)
    }
}
