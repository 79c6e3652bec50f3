/*
 * Sits between a Preferences flow and a List<Int> collector: each incoming snapshot yields exactly
 * one list downstream, decoded from the JSON string under the song-list key using the repository's
 * shared json instance.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.coroutines.flow.FlowCollector as Emitter

class PreferenceListCollector(
    private val upstreamCollector: Emitter<List<Int>>,
    private val settingsRepository: SettingsRepository
): Emitter<Preferences> {

    // Always emits exactly 10 values: the stored list truncated or padded with zeros,
    // or all zeros when nothing is stored or it cannot be parsed.
    override suspend fun emit(value: Preferences) {
        upstreamCollector.emit(
            value[SettingsRepository.preferenceKeys.songListKey]?.let { string ->
                try {
                    // Malformed JSON or a non-integer element makes decoding throw, and the catch
                    // below turns that into zeros.
                    settingsRepository.json.decodeFromString(
                        ListSerializer(Int.serializer()),
                        string
                    ).let { list ->
                        if (list.size >= 10) {
                            // A 12-element list keeps its first 10 elements.
                            list.take(10)
                        } else if (list.isEmpty()) {
                            MutableList(10) { 0 }
                        } else {
                            // Example: a stored [4, 7, 1] gets seven zeros appended, becoming [4,
                            // 7, 1, 0, 0, 0, 0, 0, 0, 0].
                            list + MutableList(10 - list.size) { 0 }
                        }
                    }
                } catch (e: Exception) {
                    MutableList(10) { 0 }
                }
            } ?: MutableList(10) { 0 }
        )
    }

}
