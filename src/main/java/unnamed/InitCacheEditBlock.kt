/*
 * Builds an edit block that stores the given key set under bucketKey, resets timestampKey to 0 and
 * replaces countKey.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

internal fun InitCacheEditBlock(keys: Set<String>, store: BackupSettingsStore): suspend MutablePreferences.() -> Unit =
    {
        this[BackupSettingsStore.Companion.bucketKey] = keys
        this[BackupSettingsStore.Companion.timestampKey] = 0L
        this[BackupSettingsStore.Companion.countKey] = store.nextCount(this[BackupSettingsStore.Companion.countKey])
    }
