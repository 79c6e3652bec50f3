/*
 * Writes the captured string under CacheSettings.nameKey() into the mutable preferences passed at
 * invocation.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

class StringPreferenceSetter(private val value: String) {
    
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[CacheSettings.nameKey()] = value
    }
}
