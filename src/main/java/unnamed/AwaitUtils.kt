package unnamed

internal suspend fun awaitEach(jobs: Collection<Job>) = jobs.forEach { it.join() }
/**
 * An empty collection returns an empty list without creating AwaitAll.
 */
internal suspend fun <T> awaitAll(tasks: Collection<Deferred<T>>): List<T> =
    if (tasks.isEmpty()) emptyList() else AwaitAll(tasks.toTypedArray()).await()
