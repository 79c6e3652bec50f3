/*
 * Edit block that replaces whatever is stored under keysKey with an empty set.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

internal val SetTimestampEditBlock: suspend MutablePreferences.() -> Unit =
    {
        set(BackupSettingsStore.Companion.keysKey, emptySet<String>())
    }
