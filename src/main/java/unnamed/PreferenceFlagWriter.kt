/*
 * Sets the flagOneKey preference to the boolean given at construction when invoked on mutable
 * preferences.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

internal class PreferenceFlagWriter(private val enabled: Boolean) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[CacheSettings.Keys.Flags.flagOneKey()] = enabled
    }
}
