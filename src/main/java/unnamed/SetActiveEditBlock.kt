/*
 * Builds an edit block that writes the given flag under activeFlagKey.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

internal fun SetActiveEditBlock(active: Boolean): suspend MutablePreferences.() -> Unit =
    {
        set(BackupSettingsStore.Companion.activeFlagKey, active)
    }
