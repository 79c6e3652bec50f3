/*
 * Maps each Preferences snapshot to the Boolean stored under SettingsRepository.Keys.BOOL and
 * emits it downstream.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BooleanPrefCollector(
   private val downstream: FlowCollector<Boolean>
) : FlowCollector<Preferences> {
   override suspend fun emit(preferences: Preferences) {
      // An absent key emits false instead of skipping the snapshot.
      downstream.emit(preferences[SettingsRepository.Keys.BOOL] ?: false)
   }
}
