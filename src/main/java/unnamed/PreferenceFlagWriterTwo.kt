/*
 * Sets the flagTwoKey preference to the boolean given at construction when invoked on mutable
 * preferences.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

internal class PreferenceFlagWriterTwo(private val enabled: Boolean) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[CacheSettings.Keys.Flags.flagTwoKey()] = enabled
    }
}
