/*
 * Routes a coroutine failure to the CoroutineExceptionHandler found in the coroutine context. If
 * the context has no handler, the failure goes to
 * CoroutineExceptionHandling.handleUncaughtException. If the handler itself throws,
 * combineExceptions merges both failures before that fallback, so neither is lost.
 */
package unnamed;

import kotlin.ExceptionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.DispatchException;

public abstract class CoroutineExceptions {
    public static final Throwable combineExceptions(Throwable original, Throwable handlerException) {
        // If the handler rethrew the exact exception it was given, nothing new happened, so the
        // original is returned without wrapping.
        if (original == handlerException) {
            return original;
        }
        // The handler's failure becomes the cause, and the original exception is attached as
        // suppressed.
        RuntimeException runtimeException = new RuntimeException("Exception while trying to handle coroutine exception", handlerException);
        ExceptionsKt.addSuppressed(runtimeException, original);
        return runtimeException;
    }


    public static final void handleCoroutineException(CoroutineContext coroutineContext, Throwable throwable) {
        // A DispatchException is unwrapped so handlers see its cause.
        Throwable exception = throwable instanceof DispatchException ? ((DispatchException) throwable).getCause() : throwable;
        try {
            CoroutineExceptionHandler exceptionHandler = (CoroutineExceptionHandler) coroutineContext.get(CoroutineExceptionHandler.Key);
            if (exceptionHandler != null) {
                exceptionHandler.handleException(coroutineContext, exception);
                return;
            }
        } catch (Throwable handlerException) {
            // The exception passed on here is already unwrapped, so the combined report carries
            // the cause rather than the DispatchException.
            CoroutineExceptionHandling.handleUncaughtException(coroutineContext, combineExceptions(exception, handlerException));
            return;
        }
        // Reached only when the context has no CoroutineExceptionHandler.
        CoroutineExceptionHandling.handleUncaughtException(coroutineContext, exception);
    }
}
