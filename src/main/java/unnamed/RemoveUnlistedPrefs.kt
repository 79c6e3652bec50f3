/*
 * Deletes entries named in listedKeysSet but absent from cacheSettings.listedKeys; keys are
 * gathered first, then removed, leaving every other entry untouched.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

suspend fun RemoveUnlistedPrefs(
    preferences: MutablePreferences,
    listedKeysSet: Set<String>,
    cacheSettings: CacheSettings
) {
    val keysToRemove = preferences.asMap().keys.filter {
        listedKeysSet.contains(it.name) && !cacheSettings.listedKeys.contains(it.name)
    }
    keysToRemove.forEach { key ->
        preferences.remove(key)
    }
}
