/*
 * Contract for a store of AI usage entries: observable integer streams and per-key entry lists,
 * plus suspending operations to update, save, refresh, fetch, clear and load.
 */
package unnamed;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface DataSource {
    Flow<Integer> getHistory();

    Flow<Integer> getPending();

    Flow<List<AiUsageEntity>> getItem(int i);

    Flow<Integer> getCurrent();

    /**
     * Suspend functions as seen from Java: each takes a continuation and returns its result or a
     * suspension marker.
     */
    Object update(AiUsageEntity aiUsageEntity, Continuation<? super Unit> continuation);

    Object refresh(Continuation<? super List<AiUsageEntity>> continuation);

    Object save(List<AiUsageEntity> list, Continuation<? super Unit> continuation);

    Object fetchNext(Continuation<? super Unit> continuation);

    Object clear(Continuation<? super Integer> continuation);

    Object load(Continuation<? super Unit> continuation);
}
