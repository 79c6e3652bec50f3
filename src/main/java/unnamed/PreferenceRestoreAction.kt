/*
 * Restores preferences from backup entries into a mutable preferences object. When enabled is
 * true, it first removes current keys. Entries whose key is excluded are skipped. Every other
 * entry is written through a typed key chosen by its type string.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey as booleanKey
import androidx.datastore.preferences.core.doublePreferencesKey as doubleKey
import androidx.datastore.preferences.core.floatPreferencesKey as floatKey
import androidx.datastore.preferences.core.intPreferencesKey as intKey
import androidx.datastore.preferences.core.longPreferencesKey as longKey
import androidx.datastore.preferences.core.stringPreferencesKey as stringKey
import androidx.datastore.preferences.core.stringSetPreferencesKey as stringSetKey
import com.galtaria.mfbyy.data.preferences.PreferenceBackupEntry

internal class PreferenceRestoreAction(
    private val enabled: Boolean,
    private val entries: List<PreferenceBackupEntry>,
    private val settings: BackupSettingsStore
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        // Excluded keys are neither cleared nor overwritten by the restore.
        if (enabled) {
            // The keys are copied into a filtered list before removal begins, so removing entries
            // does not change the collection being walked.
            preferences.asMap().keys
                .filter { it.name !in settings.excludedKeys }
                .forEach { preferences.remove(it) }
        }

        entries
            .filter { it.key !in settings.excludedKeys }
            .forEach { entry ->
                when (entry.type) {
                    "boolean" -> entry.booleanValue?.let { preferences[booleanKey(entry.key)] = it }
                    "int" -> (entry.intValue ?: entry.doubleValue?.toInt() ?: entry.longValue?.toInt())
                        ?.also { preferences[intKey(entry.key)] = it }
                    "long" -> (entry.longValue ?: entry.doubleValue?.toLong() ?: entry.intValue?.toLong())
                        ?.also { preferences[longKey(entry.key)] = it }
                    "float" -> (entry.floatValue ?: entry.doubleValue?.toFloat())
                        ?.also { preferences[floatKey(entry.key)] = it }
                    "double" -> (entry.doubleValue ?: entry.floatValue?.toDouble())
                        ?.also { preferences[doubleKey(entry.key)] = it }
                    "string_set" -> entry.stringSetValue?.also { preferences[stringSetKey(entry.key)] = it }
                    "string" -> entry.stringValue?.also { preferences[stringKey(entry.key)] = it }
                    else -> Unit
                }
            }
    }
}
