/*
 * Immutable bundle of six callbacks and the CoroutineScope they belong to. It takes no-argument
 * hooks for start, stop and completion, and one-argument hooks for events, errors and results.
 * Only onResult and scope have getters; the other handlers are read through the public final
 * fields.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class ScopedHandlers {

    public final Function0 onStart;
    public final Function1 onEvent;
    public final Function0 onStop;
    public final Function1 onError;
    public final Function1 onResult;
    public final Function0 onComplete;
    public final CoroutineScope scope;


    /**
     * The scope comes first here, unlike the field order.
     */
    public ScopedHandlers(CoroutineScope scope, Function0 onStart, Function1 onEvent, Function0 onStop, Function1 onError, Function1 onResult, Function0 onComplete) {
        this.scope = scope;
        this.onStart = onStart;
        this.onEvent = onEvent;
        this.onStop = onStop;
        this.onError = onError;
        this.onResult = onResult;
        this.onComplete = onComplete;
    }

    public final Function1 getOnResult() {
        return this.onResult;
    }

    public final CoroutineScope getScope() {
        return this.scope;
    }
}
