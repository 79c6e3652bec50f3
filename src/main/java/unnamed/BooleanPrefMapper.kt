/*
 * Forwards the flag from each Preferences snapshot downstream, or false when the key is unset.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector as Emitter

class BooleanPrefMapper(private val downstream: Emitter<Boolean>) : Emitter<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(
            value[CacheKeys.flagKey()] ?: false
        )
    }
}
