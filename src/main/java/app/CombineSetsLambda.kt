/*
 * Streams set-driven data into the emitter by splitting a pair of string sets and handing both to
 * the repository's sets callback.
 */
package app

import unnamed.MediaRepositoryImpl
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapConcat

class CombineSetsLambda(
    private val repository: MediaRepositoryImpl
) {
    suspend operator fun invoke(emitter: FlowCollector<Any?>, sets: Pair<Set<String>, Set<String>>) {
        // The pair's first set becomes phase and its second becomes offline, in that order.
        val (phase, offline) = sets
        // Each callback item is invoked to get a flow, and those flows are collected one at a
        // time.
        emitter.emitAll(
            callbackFlow(repository.setsCallback(phase, offline))
                .flatMapConcat { it() }
        )
    }
}
