package unnamed;

public abstract class CoroutineDebugNames {
    /**
     * Captured once, when the class is first loaded.
     */
    public static final StackTraceElement callerTrace = new TraceProbe().captureTrace();
    public static final String coroutineBaseName;
    public static final String recoveryName;

    static {
        String name;
        Object result;
        try {
            ResultBox.Companion companion = ResultBox.Companion;
            result = ResultBox.wrap(BaseContinuation.class.getCanonicalName());
        } catch (Throwable error) {
            ResultBox.Companion companion = ResultBox.Companion;
            result = ResultBox.wrap(ResultFailures.createFailure(error));
        }

        // If a name lookup throws, a fixed class-name string is used instead, so the static
        // initializer never fails here.
        if (ResultBox.exceptionOrNull(result) != null) {
            name = "kotlin.coroutines.jvm.internal.BaseContinuationImpl";
        } else {
            name = (String)result;
        }

        coroutineBaseName = name;

        try {
            result = ResultBox.wrap(CoroutineDebugNames.class.getCanonicalName());
        } catch (Throwable error) {
            ResultBox.Companion companion = ResultBox.Companion;
            result = ResultBox.wrap(ResultFailures.createFailure(error));
        }

        if (ResultBox.exceptionOrNull(result) != null) {
            name = "kotlinx.coroutines.internal.StackTraceRecoveryKt";
        } else {
            name = (String)result;
        }

        recoveryName = name;
    }

    /**
     * Returns the given throwable unchanged.
     */
    public static final Throwable passThrough(Throwable $this$passThrough) {
        return $this$passThrough;
    }
}
