/*
 * Turns each upstream value, which must be a list of strings, into a
 * MediaRepositoryImpl.CachedDirFilter. It passes the list to SetDifferenceSuspend.filterNotIn
 * together with two fixed string sets, then emits the resulting list and flag downstream.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlin.Pair

class FilteredCollector(
    val downstream: FlowCollector<Any?>,
    val firstSource: Set<String>,
    val secondSource: Set<String>,
    val repository: MediaRepositoryImpl
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val candidate = value as List<String>
        val result = SetDifferenceSuspend.filterNotIn(
            firstSource,
            secondSource,
            { candidate },
            NormalizePathReference(repository)
        ) as Pair<*, *>

        val leftDirs = result.first as List<String>
        val leftFlag = result.second as Boolean
        downstream.emit(MediaRepositoryImpl.CachedDirFilter(leftDirs, leftFlag))
    }
}
