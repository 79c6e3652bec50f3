package unnamed;

import java.util.concurrent.Executor;

public final class DispatcherExecutor implements Executor {
    public final TaskDispatcher dispatcher;

    public DispatcherExecutor(TaskDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override // java.util.concurrent.Executor
    public void execute(Runnable runnable) {
        TaskDispatcher coroutineDispatcher = this.dispatcher;
        kotlin.coroutines.IJ1XpvWTQD context = kotlin.coroutines.IJ1XpvWTQD.IJ1XpvWTQD;
        // When no dispatch is needed the task runs inline, on the calling thread, before execute
        // returns.
        if (DispatchSupport.isDispatchNeeded(coroutineDispatcher, context)) {
            DispatchSupport.dispatch(this.dispatcher, context, runnable);
        } else {
            runnable.run();
        }
    }

    @Override
    public String toString() {
        return this.dispatcher.toString();
    }
}
