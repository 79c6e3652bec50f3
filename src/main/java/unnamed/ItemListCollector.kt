/*
 * Decodes the JSON list stored under SettingsRepository.Keys.items into EqualizerPreset values
 * with the repository's json instance, emitting one list per Preferences snapshot.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ItemListCollector(
   private val downstream: FlowCollector<List<EqualizerPreset>>,
   private val repository: SettingsRepository
) : FlowCollector<Preferences> {
   override suspend fun emit(preferences: Preferences) {
      val jsonString = preferences[SettingsRepository.Keys.items]
      // Missing or unreadable JSON yields an empty list.
      val result = if (jsonString != null) {
         try {
            repository.json.decodeFromString<List<EqualizerPreset>>(string = jsonString)
         } catch (e: Exception) {
            emptyList()
         }
      } else emptyList()
      // Because failures fall back to an empty list, collectors still receive one value for every
      // snapshot.
      downstream.emit(result)
   }
}
