/*
 * Flow of timeouts built from a preferences flow, with each snapshot mapped by
 * TimeoutMappingCollector.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TimeoutMappingFlow(private val source: Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // Each collect call starts a new collection of source.
        source.collect(TimeoutMappingCollector(collector))
    }
}
