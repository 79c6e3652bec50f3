/*
 * Exposes a Preferences flow as Booleans: each collect call subscribes to the source through a new
 * BooleanPrefCollector.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BooleanPrefFlow(private val source: Flow<Preferences>) : Flow<Boolean> {
   override suspend fun collect(collector: FlowCollector<Boolean>) {
      source.collect(BooleanPrefCollector(collector))
   }
}
