/*
 * Computes, once at class load, the canonical names of BaseContinuationImpl and of this class and
 * keeps each in a static field. It also keeps an artificial stack frame that marks a coroutine
 * boundary.
 */
package unnamed;

import _COROUTINE.ArtificialStackFrames;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
public abstract class CoroutineDebugNames {
    public static final StackTraceElement callerTrace = new ArtificialStackFrames().coroutineBoundary();
    public static final String coroutineBaseName;
    public static final String recoveryName;

    static {
        String name;
        Object result;
        // Each lookup is wrapped so that a thrown error becomes a failed Result2 instead of
        // aborting class initialisation.
        try {
            Result2.Companion companion = Result2.Companion;
            result = Result2.wrap(BaseContinuationImpl.class.getCanonicalName());
        } catch (Throwable error) {
            Result2.Companion companion = Result2.Companion;
            result = Result2.wrap(ResultKt.createFailure(error));
        }

        // A failed lookup falls back to a hard-coded fully qualified name instead of propagating
        // the error.
        if (Result2.exceptionOrNull(result) != null) {
            name = "kotlin.coroutines.jvm.internal.BaseContinuationImpl";
        } else {
            name = (String)result;
        }

        coroutineBaseName = name;

        try {
            result = Result2.wrap(CoroutineDebugNames.class.getCanonicalName());
        } catch (Throwable error) {
            Result2.Companion companion = Result2.Companion;
            result = Result2.wrap(ResultKt.createFailure(error));
        }

        if (Result2.exceptionOrNull(result) != null) {
            name = "kotlinx.coroutines.internal.StackTraceRecoveryKt";
        } else {
            name = (String)result;
        }

        recoveryName = name;
    }

    /**
     * Returns the throwable unchanged.
     */
    public static final Throwable passThrough(Throwable $this$passThrough) {
        return $this$passThrough;
    }
}
