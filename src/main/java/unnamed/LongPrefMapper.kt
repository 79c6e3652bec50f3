/*
 * Forwards the long value from each Preferences snapshot downstream, emitting 0L when that key has
 * no entry.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector as Emitter

class LongPrefMapper(private val downstream: Emitter<Long>) : Emitter<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(
            value[CacheSettings.prefKeys.longKey()] ?: 0L
        )
    }
}
