package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * Call from a coroutine; returns the first value the filtered flow emits.
 */
suspend fun loadPageCoroutine(flow: Flow<List<SongItem>>, id: String) = IdFilterFlow(flow, id).first()
