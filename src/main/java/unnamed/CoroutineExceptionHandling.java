/*
 * Last-resort handling for an uncaught coroutine exception. It offers the exception to each
 * platform-registered handler, attaches the coroutine context as a suppressed diagnostic, and then
 * passes the exception to the final propagation step.
 */
package unnamed;

import java.util.Collection;

import kotlin.ExceptionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.internal.CoroutineExceptionHandlerImplKt;
import kotlinx.coroutines.internal.DiagnosticCoroutineContextException;

public abstract class CoroutineExceptionHandling {
    public static final void handleUncaughtException(CoroutineContext coroutineContext, Throwable th) {
        // Handlers run in the collection's order; if one throws, its failure is combined with the
        // original exception and propagated at once, and the loop then moves to the next handler.
        for (CoroutineExceptionHandler exceptionHandler : (Collection<CoroutineExceptionHandler>) CoroutineExceptionHandlerImplKt.getPlatformExceptionHandlers()) {
            try {
                exceptionHandler.handleException(coroutineContext, th);
            } catch (Throwable th2) {
                CoroutineExceptionHandlerImplKt.propagateExceptionFinalResort(CoroutineExceptions.combineExceptions(th, th2));
            }
        }
        // Any failure while attaching the diagnostic is swallowed so that the final propagation
        // below still runs.
        try {
            ExceptionsKt.addSuppressed(th, new DiagnosticCoroutineContextException(coroutineContext));
        } catch (Throwable unused) {
        }
        CoroutineExceptionHandlerImplKt.propagateExceptionFinalResort(th);
    }
}
