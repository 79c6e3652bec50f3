/*
 * Builds an edit block that writes the given flag under pausedKey.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

internal fun SetPausedEditBlock(paused: Boolean): suspend MutablePreferences.() -> Unit =
    {
        set(BackupSettingsStore.Companion.pausedKey, paused)
    }
