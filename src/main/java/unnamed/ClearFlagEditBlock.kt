/*
 * Edit block that stores false under clearKey.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

internal val ClearFlagEditBlock: suspend MutablePreferences.() -> Unit =
    {
        set(BackupSettingsStore.Companion.clearKey, false)
    }
