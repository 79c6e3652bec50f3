package unnamed

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job

internal suspend fun awaitEach(jobs: Collection<Job>) = jobs.forEach { it.join() }
/**
 * An empty collection returns an empty list without calling kotlinx's awaitAll.
 */
internal suspend fun <T> awaitAll(tasks: Collection<Deferred<T>>): List<T> =
    if (tasks.isEmpty()) emptyList() else kotlinx.coroutines.awaitAll(*tasks.toTypedArray())
