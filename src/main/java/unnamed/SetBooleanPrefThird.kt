/*
 * Writes value under the third flag key, overwriting any stored entry.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

suspend fun SetBooleanPrefThird(
    preferences: MutablePreferences, value: Boolean
) {
    preferences[CacheSettings.prefKeys.thirdFlag()] = value
}
