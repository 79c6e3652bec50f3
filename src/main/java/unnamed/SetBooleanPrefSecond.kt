/*
 * Writes value under the second flag key, replacing any previous entry.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

suspend fun SetBooleanPrefSecond(
    preferences: MutablePreferences, value: Boolean
) {
    preferences[CacheSettings.prefKeys.secondFlag()] = value
}
