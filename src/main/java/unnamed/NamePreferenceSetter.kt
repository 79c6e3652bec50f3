/*
 * Writes the captured string under CacheSettings.labelKey() into the mutable preferences passed at
 * invocation.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

class NamePreferenceSetter(private val value: String) {
    
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[CacheSettings.labelKey()] = value
    }
}
