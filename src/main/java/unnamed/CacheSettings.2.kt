/*
 * Turns DataStore Preferences snapshots into booleans and writes or removes single keys. Emitter
 * wrappers read a key from BitmapConfigProvider with a default and pass the result on to the next
 * collector. The suspend lambdas change MutablePreferences inside one edit call. A reader and the
 * writer it pairs with must use the same key.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow as Flow2<Any?>
import kotlinx.coroutines.flow.FlowCollector as Emitter<Any?>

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
