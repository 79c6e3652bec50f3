/*
 * Writes the captured long under CacheSettings.longKey() into the mutable preferences passed at
 * invocation.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

class LongPreferenceSetter(private val value: Long) {
    
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[CacheSettings.longKey()] = value
    }
}
