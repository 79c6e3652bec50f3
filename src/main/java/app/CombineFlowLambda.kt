/*
 * Streams folder data for one config and network mode into the emitter, using a callback flow
 * built from the repository's folder callback.
 */
package app

import unnamed.MediaRepositoryImpl
import unnamed.NetworkMode
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapConcat

class CombineFlowLambda(
    private val repository: MediaRepositoryImpl,
    private val mode: NetworkMode
) {
    suspend operator fun invoke(emitter: FlowCollector<Any?>, args: MediaRepositoryImpl.FolderFlowConfig) {
        // Each callback item is invoked to get a flow, and flatMapConcat collects those flows in
        // order, finishing one before starting the next.
        emitter.emitAll(
            callbackFlow(repository.folderCallback(args, mode))
                .flatMapConcat { it() }
        )
    }
}
