/*
 * Adapts a coroutine dispatcher to the Executor interface, so code that accepts an Executor can
 * run work on that dispatcher.
 */
package unnamed;

import java.util.concurrent.Executor;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

public final class DispatcherExecutor implements Executor {
    public final CoroutineDispatcher dispatcher;

    public DispatcherExecutor(CoroutineDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override // java.util.concurrent.Executor
    public void execute(Runnable runnable) {
        CoroutineDispatcher coroutineDispatcher = this.dispatcher;
        EmptyCoroutineContext context = EmptyCoroutineContext.INSTANCE;
        // Asks the dispatcher, using an empty context, whether a hand-off is needed; if not, the
        // task runs on the calling thread, and execute returns only after the runnable has
        // finished.
        if (coroutineDispatcher.isDispatchNeeded(context)) {
            this.dispatcher.dispatch(context, runnable);
        } else {
            runnable.run();
        }
    }

    @Override
    public String toString() {
        // Reports the dispatcher's own description, so logs show which dispatcher backs this
        // executor.
        return this.dispatcher.toString();
    }
}
