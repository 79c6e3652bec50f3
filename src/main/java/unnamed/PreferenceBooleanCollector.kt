/*
 * Turns each upstream value into the boolean stored under CacheSettings.boolKey() and forwards it
 * to the delegate.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector as Emitter

class PreferenceBooleanCollector(
    private val delegate: Emitter<Any?>
) : Emitter<Any?> {
    
    override suspend fun emit(value: Any?) {
        // Any value that is not Preferences throws ClassCastException here.
        val prefs = value as Preferences
        // A missing key yields false.
        val flag = prefs[CacheSettings.boolKey()] ?: false
        delegate.emit(flag)
    }
}
