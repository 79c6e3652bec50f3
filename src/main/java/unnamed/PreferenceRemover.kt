/*
 * Deletes the CacheSettings.removeKey() entry from the preferences passed at invocation, and
 * leaves them unchanged when the key is absent.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

class PreferenceRemover {
    
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences.remove(CacheSettings.removeKey())
    }
}
