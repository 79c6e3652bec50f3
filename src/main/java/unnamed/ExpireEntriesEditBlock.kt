/*
 * Builds an edit block that turns off activeKey and drops the entries and expiry keys once the
 * expiry time has been reached.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

internal fun ExpireEntriesEditBlock(now: Long): suspend MutablePreferences.() -> Unit =
    {
        val active = this[BackupSettingsStore.Companion.activeKey] ?: false
        val expiry = this[BackupSettingsStore.Companion.expiryKey]
        if (active && (expiry == null || now >= expiry)) {
            this[BackupSettingsStore.Companion.activeKey] = false
            remove(BackupSettingsStore.Companion.entriesKey)
            remove(BackupSettingsStore.Companion.expiryKey)
        }
    }
