/*
 * Stores a fixed string as the performance-report entry in mutable DataStore preferences.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

class SetStringPreferenceAction(private val value: String) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[CacheSettings.PreferenceKeys.performanceReport] = value
    }
}
