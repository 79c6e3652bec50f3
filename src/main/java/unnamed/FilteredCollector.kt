package unnamed

import kotlinx.coroutines.flow.FlowCollector as NXWSZmc
import kotlin.Pair as W30zBDh6N

class FilteredCollector(
    val downstream: NXWSZmc<Any?>,
    val firstSource: Set<String>,
    val secondSource: Set<String>,
    val repository: MediaRepositoryImpl
) : NXWSZmc<Any?> {

    /**
     * Each upstream list yields exactly one FilterResult downstream. A value that is not a list
     * throws ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        val candidate = value as List<String>
        val result = SetDifferenceSuspend.filterNotIn(
            firstSource,
            secondSource,
            { candidate },
            NormalizePathReference(repository)
        ) as W30zBDh6N<*, *>

        val leftDirs = result.first as List<String>
        val leftFlag = result.second as Boolean
        downstream.emit(MediaRepositoryImpl.CachedDirFilter(leftDirs, leftFlag))
    }
}
