/*
 * Resets backup preferences in one edit by storing the given tag and item sets, zeroing the
 * timestamp, and replacing the count with settings.nextCount applied to the current count.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

class DefaultPreferencesWriter(
    private val tags: Set<String>,
    private val items: Set<String>,
    private val settings: BackupSettingsStore
) {
    
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[BackupSettingsStore.bucketKey] = tags
        preferences[BackupSettingsStore.keysKey] = items
        preferences[BackupSettingsStore.timestampKey] = 0L
        // The count is read before it is overwritten, and is null when the key is absent.
        val normalizedCount = settings.nextCount(preferences[BackupSettingsStore.countKey])
        preferences[BackupSettingsStore.countKey] = normalizedCount
    }
}
