/*
 * Writes a ten-element integer list into MutablePreferences as a JSON string under
 * SettingsRepository.Keys.paddedItemsKey, serialized with the repository's json instance.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

class SavePaddedItemsAction(
   private val items: List<Int>,
   private val repository: SettingsRepository
) {
   // Stores exactly ten values: longer lists are cut, shorter ones padded with zeros.
   suspend operator fun invoke(settings: MutablePreferences) {
      val paddedItems = when {
         // The cut keeps the tail: for 12 items, takeLast keeps the items at indices 2 through 11.
         items.size >= 10 -> items.takeLast(10)
         items.isEmpty() -> List(10) { 0 }
         else -> {
            val padding = List(10 - items.size) { 0 }
            // Example: [5, 7] becomes [5, 7, 0, 0, 0, 0, 0, 0, 0, 0].
            items + padding
         }
      }
      settings[SettingsRepository.Keys.paddedItemsKey] = repository.json.encodeToString(
         ListSerializer(Int.serializer()),
         paddedItems
      )
   }
}
