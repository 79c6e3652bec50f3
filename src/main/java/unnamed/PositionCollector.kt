/*
 * Collects Long positions from a flow and passes each one to positionHolder(playback).update.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class PositionCollector(private val playback: CastPlaybackController) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        positionHolder(playback).update(value)
    }
}
