package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow as Flow2
import kotlinx.coroutines.flow.FlowCollector as Emitter

/**
 * Emits one Long for each upstream Preferences value, in the same order.
 */
class LongPreferenceFlow(
    private val upstream: Flow2<Preferences>,
) : Flow2<Long> {

    override suspend fun collect(collector: Emitter<Long>) {
        upstream.collect(
            collector = LongPrefMapper(
                downstream = collector,
            ),
        )
    }
}
