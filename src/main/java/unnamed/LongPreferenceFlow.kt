/*
 * Exposes a Preferences flow as a Flow of Long: each collect call subscribes upstream and maps
 * every snapshot through LongPrefMapper.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector as Emitter

class LongPreferenceFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Long> {

    override suspend fun collect(collector: Emitter<Long>) {
        upstream.collect(
            collector = LongPrefMapper(
                downstream = collector,
            ),
        )
    }
}
