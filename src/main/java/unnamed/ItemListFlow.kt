/*
 * Exposes a Preferences flow as EqualizerPreset lists: each collect call subscribes to the source
 * through a new ItemListCollector bound to the caller's collector and repository.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ItemListFlow(
   private val source: Flow<Preferences>,
   private val repository: SettingsRepository
) : Flow<List<EqualizerPreset>> {
   override suspend fun collect(collector: FlowCollector<List<EqualizerPreset>>) {
      source.collect(ItemListCollector(collector, repository))
   }
}
