package unnamed;

import java.util.Collection;

import kotlin.coroutines.CoroutineContext;

public abstract class CoroutineExceptionHandling {
    public static final void handleUncaughtException(CoroutineContext coroutineContext, Throwable th) {
        // A failing handler does not stop the loop: its error is combined with the original,
        // reported, and the next handler still runs.
        for (ExceptionHandler exceptionHandler : (Collection<ExceptionHandler>) ExceptionHandlerRegistry.getHandlers()) {
            try {
                exceptionHandler.handleException(coroutineContext, th);
            } catch (Throwable th2) {
                ExceptionHandlerRegistry.reportFatal(CoroutineExceptions.combineExceptions(th, th2));
            }
        }
        // Best effort: any failure while attaching the context is swallowed, so the original is
        // still reported below.
        try {
            ExceptionUtils.addSuppressedTo(th, new ContextDiagnosticException(coroutineContext));
        } catch (Throwable unused) {
        }
        ExceptionHandlerRegistry.reportFatal(th);
    }
}
