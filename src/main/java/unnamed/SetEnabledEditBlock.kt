/*
 * Builds an edit block that writes the given flag under enabledKey.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

internal fun SetEnabledEditBlock(enabled: Boolean): suspend MutablePreferences.() -> Unit =
    {
        set(BackupSettingsStore.Companion.enabledKey, enabled)
    }
