package unnamed

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.coroutines.flow.FlowCollector as Emitter

class SearchTabCollector(
    private val collector: Emitter<Any?>
) : Emitter<Any?> {
    override suspend fun emit(value: Any?) {
        // The cast sits outside the try, so a non-String value throws instead of falling back; a
        // parsed empty list is emitted as-is.
        val json = value as String?
        // Falls back to the default tab order when nothing is stored or the stored value can't be parsed
        val result = if (json != null) {
            try {
                Json.decodeFromString<List<String>>(json)
            } catch (e: Exception) {
                listOf("SONGS", "ALBUMS", "ARTIST", "PLAYLISTS", "FOLDERS", "LIKED")
            }
        } else {
            listOf("SONGS", "ALBUMS", "ARTIST", "PLAYLISTS", "FOLDERS", "LIKED")
        }
        collector.emit(result)
    }
}
