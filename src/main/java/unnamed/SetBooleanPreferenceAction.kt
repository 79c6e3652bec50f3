/*
 * Writes a fixed boolean into the advanced-diagnostics preference of a mutable DataStore
 * preferences object.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

class SetBooleanPreferenceAction(private val enabled: Boolean) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[BackupSettingsStore.activeKey] = enabled
    }
}
