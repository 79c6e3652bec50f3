package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

class CacheSettings(
    private val dataStore: DataStore<Preferences>
) {

    /**
     * Wraps a flow of preferences so that each emitted value is mapped to a boolean flag.
     */
    fun Flow<*>.mapPreferencesToBoolean(): Flow<Boolean> {
        return PreferenceFlowWrapper(this as Flow<Any?>)
    }

    private class PreferenceFlowWrapper(private val delegate: Flow<Any?>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            delegate.collect {
                // Each upstream value must be a Preferences or the cast throws; a missing key
                // reads as false.
                collector.emit((it as Preferences)[PreferenceKeys.BOOLEAN_KEY] ?: false)
            }
        }
    }

    fun <T> preferenceFlow(transform: (Preferences) -> T): Flow<T> {
        return dataStore.data.map { transform(it) }
    }

    suspend fun setSelectedValue(value: String) {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.SELECTED_VALUE] = value
        }
    }

    suspend fun setAnalyticsEnabled(enabled: Boolean) {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.ANALYTICS_ENABLED] = enabled
        }
    }

    suspend fun setDebugEnabled(enabled: Boolean) {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.DEBUG_ENABLED] = enabled
        }
    }

    suspend fun setFeatureEnabled(enabled: Boolean) {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.FEATURE_ENABLED] = enabled
        }
    }

    suspend fun setCacheEnabled(enabled: Boolean) {
        // Both writes happen in one edit, so no reader sees the dependent option on while the
        // cache is off; turning the cache on leaves that option unchanged.
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.CACHE_ENABLED] = enabled
            // Turning the cache off also turns off the option that depends on it
            if (!enabled) {
                preferences[PreferenceKeys.CACHE_DEPENDENT_ENABLED] = false
            }
        }
    }

    suspend fun setCount(count: Int) {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.COUNT] = count
        }
    }

    suspend fun setTimedModeEnabled(enabled: Boolean) {
        dataStore.edit { preferences ->
            if (enabled) {
                // One clock read feeds both timestamps, so the expiry is always exactly 86400000
                // ms (24 h) after the start.
                val currentTimeMillis = System.currentTimeMillis()
                preferences[PreferenceKeys.TIMED_MODE_ENABLED] = true
                preferences[PreferenceKeys.TIMED_MODE_STARTED_AT] = currentTimeMillis
                // Expires one day after it was turned on
                preferences[PreferenceKeys.TIMED_MODE_EXPIRES_AT] = currentTimeMillis + 86400000L
            } else {
                preferences[PreferenceKeys.TIMED_MODE_ENABLED] = false
                // Turning the mode off deletes both timestamps, so readers find the keys absent
                // rather than holding stale times.
                preferences.remove(PreferenceKeys.TIMED_MODE_STARTED_AT)
                preferences.remove(PreferenceKeys.TIMED_MODE_EXPIRES_AT)
            }
        }
    }

    suspend fun setTimeoutMillis(timeoutMillis: Int) {
        // Out-of-range values are clamped rather than rejected, so 500 is stored as 1000 and 20000
        // as 12000.
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.TIMEOUT_MILLIS] = timeoutMillis.coerceIn(1000, 12000)
        }
    }

}
