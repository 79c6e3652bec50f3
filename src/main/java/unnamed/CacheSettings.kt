package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map
import androidx.datastore.preferences.core.MutablePreferences
import kotlinx.coroutines.flow.Flow as Flow2
import kotlinx.coroutines.flow.FlowCollector as Emitter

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

/*
 * Turns DataStore Preferences snapshots into booleans and writes or removes single keys. Emitter
 * wrappers read a key from BitmapConfigProvider with a default and pass the result on to the next
 * collector. The suspend lambdas change MutablePreferences inside one edit call. A reader and the
 * writer it pairs with must use the same key.
 */
class PreferenceBooleanDefaultEmitter(private val collector: Emitter<Any?>) : Emitter<Any?> {
    override suspend fun emit(value: Any?) {
        // The cast throws if upstream emits anything but Preferences. A missing flag key reads as
        // false, so a fresh store emits false.
        val flag = (value as Preferences)[BitmapConfigProvider.flagKey()] ?: false
        collector.emit(flag)
    }
}

class SetBooleanPreference2(
    private val value: Boolean
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // The key is set only when the edit that takes this lambda runs, not when it is built.
        preferences[BitmapConfigProvider.booleanKey()] = value
    }
}

class SetStringPreference2(
    private val value: String
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[BitmapConfigProvider.stringKey()] = value
    }
}

class SetTwoStringsPreference(
    private val first: String,
    private val second: String
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // Both strings are set in the same edit block, so they change together.
        preferences[BitmapConfigProvider.firstStringKey()] = first
        preferences[BitmapConfigProvider.secondStringKey()] = second
    }
}

class PreferenceBooleanFlow(
    private val upstream: Flow2<Any?>
) : Flow2<Any?> {
    /**
     * Every upstream snapshot reaches the collector only after it has been mapped to the enabled
     * boolean.
     */
    override suspend fun collect(collector: Emitter<Any?>) {
        upstream.collect(
            PreferenceBooleanEmitter(
                collector = collector
            )
        )
    }
}

class PreferenceBooleanEmitter(
    private val collector: Emitter<Any?>
) : Emitter<Any?> {
    override suspend fun emit(value: Any?) {
        // Unlike the flag reader, a missing enabled key defaults to true.
        val enabled = (value as Preferences)[BitmapConfigProvider.enabledKey()] ?: true
        collector.emit(enabled)
    }
}

class PreferenceFlowAdapter(
    private val upstream: Flow2<Any?>
) : Flow2<Any?> {
    override suspend fun collect(collector: Emitter<Any?>) {
        upstream.collect(
            MappedFlowEmitter(
                collector = collector
            )
        )
    }
}

class SetValuePreference(
    private val pattern: CollagePattern
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[BitmapConfigProvider.patternKey()] = pattern.value()
    }
}

class SetSerializedListPreference(
    private val queue: QueueSnapshot?,
    private val cacheSettings: CacheSettings
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // A null queue, or one with no items, removes the key rather than storing an encoded empty
        // snapshot.
        if (queue == null || queue.items.isEmpty()) {
            preferences.remove(BitmapConfigProvider.listKey())
        } else {
            // The Json instance is built from cacheSettings, so decoding this value needs a
            // matching configuration.
            preferences[BitmapConfigProvider.listKey()] = jsonOf(cacheSettings)
                .encodeToString(QueueSnapshot.serializer(), queue)
        }
    }
}
