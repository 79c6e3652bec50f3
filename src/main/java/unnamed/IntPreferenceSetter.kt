/*
 * Writes the captured integer under CacheSettings.intKey() after passing it through clampMinutes.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

class IntPreferenceSetter(private val value: Int) {
    
    suspend operator fun invoke(preferences: MutablePreferences) {
        // The raw value is never stored; only the result of clampMinutes reaches the key.
        val sanitized = clampMinutes(value)
        preferences[CacheSettings.intKey()] = sanitized
    }
}
