/*
 * Writes the captured boolean under CacheSettings.flagKey() into the mutable preferences passed at
 * invocation.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

class FlagPreferenceSetter(private val value: Boolean) {
    
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[CacheSettings.flagKey()] = value
    }
}
