/*
 * Turns a flow of Preferences snapshots into a flow of string lists by wrapping each collector in
 * a PreferenceListMappingCollector when collection starts.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FlowCollectorWrapper(
    private val upstream: Flow<Preferences>,
    private val settings: CacheSettings
) : Flow<List<String>> {
    override suspend fun collect(collector: FlowCollector<List<String>>) {
        upstream.collect(PreferenceListMappingCollector(collector, settings))
    }
}
