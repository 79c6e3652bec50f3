/*
 * Maps each Preferences snapshot to the Int under SettingsRepository.Keys.INT, emitting 0 when the
 * key is absent.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class IntPrefCollector(
   private val downstream: FlowCollector<Int>
) : FlowCollector<Preferences> {
   override suspend fun emit(preferences: Preferences) {
      downstream.emit(preferences[SettingsRepository.Keys.INT] ?: 0)
   }
}
