/*
 * Writes value under the fourth flag key, replacing any existing value there.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

suspend fun SetBooleanPrefFourth(
    preferences: MutablePreferences, value: Boolean
) {
    preferences[CacheSettings.prefKeys.fourthFlag()] = value
}
