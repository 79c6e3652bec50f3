package unnamed

import kotlinx.coroutines.flow.Flow as Flow2

/**
 * Call from a coroutine; the return type is whatever collectAll returns.
 */
suspend fun loadPageCoroutine(flow: Flow2<Any?>, id: String) = IdFilterFlow(flow, id).collectAll()
