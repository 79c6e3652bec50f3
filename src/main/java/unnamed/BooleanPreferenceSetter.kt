/*
 * Writes the captured boolean under CacheSettings.toggleKey() into the mutable preferences passed
 * at invocation.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

class BooleanPreferenceSetter(private val value: Boolean) {
    
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[CacheSettings.toggleKey()] = value
    }
}
