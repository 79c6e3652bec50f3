/*
 * Each collect call collects the upstream Preferences flow through a fresh PreferenceListCollector
 * wrapping the caller's collector.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector as Emitter

class PreferenceListFlow(
    private val upstreamFlow: Flow<Preferences>,
    private val settingsRepository: SettingsRepository
): Flow<List<Int>> {

    override suspend fun collect(collector: Emitter<List<Int>>) {
        upstreamFlow.collect(PreferenceListCollector(collector, settingsRepository))
    }

}
