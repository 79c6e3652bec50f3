/*
 * Binds a dispatcher and a holder together; run passes the dispatcher and Unit to the holder's
 * execute, so this pair can be posted as a plain Runnable.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlin.Unit;
public final class CallbackRunnable implements Runnable {

    public final CoroutineDispatcher payload;

    public final CoroutineContextHolder handler;

    @Override
    public void run() {
        this.handler.execute(this.payload, Unit.INSTANCE);
    }

    public CallbackRunnable(CoroutineDispatcher dispatcher,
        CoroutineContextHolder coroutineContextHolder) {
        this.payload = dispatcher;
        this.handler = coroutineContextHolder;
    }
}
