package unnamed

import kotlinx.coroutines.flow.Flow as Flow2
import kotlinx.coroutines.flow.first

/**
 * Call from a coroutine; returns the first value the filtered flow emits.
 */
suspend fun loadPageCoroutine(flow: Flow2<List<SongItem>>, id: String) = IdFilterFlow(flow, id).first()
