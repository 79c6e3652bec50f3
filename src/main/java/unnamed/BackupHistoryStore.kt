/*
 * Keeps a short history of backup entries as one JSON string in DataStore preferences, exposing it
 * as a flow and updating it through addEntry. The flow and readHistory parse with the same list
 * type, and both fall back to an empty list on errors.
 */
package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galtaria.mfbyy.data.backup.model.BackupHistoryEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class BackupHistoryStore(
    private val dataStore: DataStore<Preferences>,
    private val gson: Gson,
) {
    /**
     * A parameterized type makes Gson build BackupHistoryEntry objects rather than untyped maps
     * for the list elements.
     */
    private val listType = TypeToken.getParameterized(List::class.java, BackupHistoryEntry::class.java).type
    val historyFlow: Flow<List<BackupHistoryEntry>> = dataStore.data.map { prefs ->
        // Unparseable or null JSON yields an empty history
        try {
            prefs[historyKey]?.let { json -> gson.fromJson<List<BackupHistoryEntry>>(json, listType) } ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    suspend fun addEntry(entry: BackupHistoryEntry) {
        dataStore.edit { prefs ->
            val current = readHistory(prefs)
            // An entry with the same uri is removed first, so re-adding it moves it to the front
            // instead of duplicating it. With 10 stored entries and a new uri, the list grows to
            // 11 and the oldest is dropped.
            val deduped = current.filterNot { it.uri == entry.uri }.toMutableList()
            deduped.add(0, entry)
            // Keep only the 10 most recent entries
            val trimmed = deduped.take(10)
            prefs[historyKey] = gson.toJson(trimmed)
        }
    }

    private fun readHistory(prefs: Preferences): List<BackupHistoryEntry> {
        val json = prefs[historyKey] ?: return emptyList()
        return try {
            gson.fromJson<List<BackupHistoryEntry>>(json, listType) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    companion object {
        private val historyKey = stringPreferencesKey("backup_history_json")
    }
}
