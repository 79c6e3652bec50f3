/*
 * Resolves a provider from the query string and forwards a flow of values. A remote provider gets
 * its key flow from the client factory, and any other gets a single empty string.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector as Emitter
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf as flowOfSingle

class QueryFlowTransform(private val vm: SettingsViewModel) : suspend (Emitter<Any?>, String) -> Unit {
    override suspend fun invoke(collector: Emitter<Any?>, query: String) {
        val spec = AiProvider.fromValue(query)
        val flow = if (spec.isRemote()) {
            SettingsViewModel.aiClientFactory(vm).apiKey(spec)
        } else {
            flowOfSingle("")
        }
        collector.emitAll(flow)
    }
}
