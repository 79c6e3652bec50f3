/*
 * Reads a JSON-encoded string list from backupListKey in each Preferences snapshot and emits the
 * decoded list downstream.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

internal class PreferenceListMappingCollector(
    private val collector: FlowCollector<List<String>>,
    private val settings: CacheSettings
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val encoded = value[CacheSettings.Keys.Flags.backupListKey()]
        val list = encoded?.let {
            try {
                settings.json.decodeFromString(ListSerializer(String.serializer()), it)
            } catch (e: Exception) {
                emptyList()
            }
        }.orEmpty()

        collector.emit(list)
    }
}
