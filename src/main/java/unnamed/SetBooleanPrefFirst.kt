/*
 * Writes value under the first flag key, overwriting any earlier entry.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

suspend fun SetBooleanPrefFirst(
    preferences: MutablePreferences, value: Boolean
) {
    preferences[CacheSettings.prefKeys.firstFlag()] = value
}
