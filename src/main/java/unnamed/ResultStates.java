/*
 * Converts between Result-style values and a FailedResult wrapper. A value carrying an exception
 * becomes a FailedResult holding that throwable, and other values pass through unchanged.
 * unwrapResult reverses this, turning a FailedResult back into a failure Result and wrapping any
 * other value.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuation;

public abstract class ResultStates {

    public static final Object toResult(Object obj) {
        Throwable th = Result2.exceptionOrNull(obj);
        return th == null ? obj : new FailedResult(th, false);
    }

    /**
     * Gives the same result as toResult for every input.
     */
    public static final Object toResultWithContext(Object obj, CancellableContinuation coroutineContextHolder) {
        Throwable th = Result2.exceptionOrNull(obj);
        return th == null ? obj : new FailedResult(th, false);
    }

    public static final Object unwrapResult(Object obj, Continuation continuation) {
        if (!(obj instanceof FailedResult)) {
            return Result2.wrap(obj);
        }
        Result2.Companion companion = Result2.Companion;
        // The stored cause becomes a failure value, so a caller that unwraps it sees that same
        // throwable.
        return Result2.wrap(ResultKt.createFailure(((FailedResult) obj).getCause()));
    }
}
