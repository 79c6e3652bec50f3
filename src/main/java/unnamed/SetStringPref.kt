/*
 * Writes the given string under CacheKeys' string key, replacing any old value.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

suspend fun SetStringPref(preferences: MutablePreferences, value: String) {
    preferences[CacheKeys.stringKey()] = value
}
