/*
 * Collector that turns each preferences snapshot into a timeout and passes it to the wrapped
 * collector.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class TimeoutMappingCollector(
    private val collector: FlowCollector<Int>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Stored timeout in ms, defaulting to 10000 and kept within 0..120000
        val lockedTimeout = (value[BackupSettingsStore.timeoutKey] ?: 10000).coerceIn(0, 120000)
        collector.emit(lockedTimeout)
    }
}
