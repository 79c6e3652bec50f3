package unnamed;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface DataSource {
    ValueStream getHistory();

    ValueStream getPending();

    ValueStream getItem(int i);

    ValueStream getCurrent();

    /**
     * Each Continuation-taking method is suspend-style and may return the coroutine suspension
     * marker instead of a result.
     */
    Object updateState(FeedSpec feedSpec, Continuation continuation);

    Object refresh(Continuation continuation);

    Object saveEntry(List list, Continuation continuation);

    Object fetchNext(Continuation continuation);

    Object clearEntry(Continuation continuation);

    Object loadAll(Continuation continuation);
}
