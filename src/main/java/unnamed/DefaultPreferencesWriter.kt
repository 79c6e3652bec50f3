package unnamed

import androidx.datastore.preferences.core.MutablePreferences

class DefaultPreferencesWriter(
    private val tags: Set<String>,
    private val items: Set<String>,
    private val settings: CacheSettings
) {
    
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[CacheSettings.setKey()] = tags
        preferences[CacheSettings.itemsKey()] = items
        preferences[CacheSettings.longKey()] = 0L
        // Reads the existing count, which is null when the key is unset, so it must run before the
        // overwrite below.
        val normalizedCount = settings.normalizeCount(preferences[CacheSettings.countKey()])
        preferences[CacheSettings.countKey()] = normalizedCount
    }
}
