/*
 * Binds a dispatcher and a holder together; run passes the dispatcher and Unit to the holder's
 * execute, so this pair can be posted as a plain Runnable.
 */
package unnamed;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlin.Unit;
public final class CallbackRunnable implements Runnable {

    public final CoroutineDispatcher payload;

    public final CancellableContinuation handler;

    @Override
    public void run() {
        this.handler.resumeUndispatched(this.payload, Unit.INSTANCE);
    }

    public CallbackRunnable(CoroutineDispatcher dispatcher,
        CancellableContinuation coroutineContextHolder) {
        this.payload = dispatcher;
        this.handler = coroutineContextHolder;
    }
}
