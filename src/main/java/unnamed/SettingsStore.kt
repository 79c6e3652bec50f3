package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

/**
 * Out-of-range values are clamped, so -5 becomes 0 and 90 becomes 60.
 */
fun clampMinutes(value: Int) = value.coerceIn(0, 60)
