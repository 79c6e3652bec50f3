package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow

/**
 * Hands the label-filtered flow to FlowKtFacade.first and returns its result.
 */
class TargetedFlowCollectCoroutine(private val upstream: Flow<List<SongItem>>, private val label: String) {
    suspend operator fun invoke() =
        suspendCoroutineUninterceptedOrReturn<Any?> { FlowKtFacade.first(TargetFilterFlow(upstream, label), it) }
}
