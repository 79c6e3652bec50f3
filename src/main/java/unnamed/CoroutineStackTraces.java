/*
 * Builds a synthetic StackTraceElement with class "_COROUTINE." plus the given string and method
 * "_", copying file and line from the throwable's top frame; "foo" gives class "_COROUTINE.foo".
 */
package unnamed;

public abstract class CoroutineStackTraces {
    public static final String COROUTINE_TAG = "_COROUTINE";

    public static final StackTraceElement stackTraceElementFor(Throwable th, String str) {
        return buildStackTraceElement(th, str);
    }

    public static final StackTraceElement buildStackTraceElement(Throwable th, String str) {
        // Index 0 needs a non-empty stack trace, or this throws.
        StackTraceElement stackTraceElement = th.getStackTrace()[0];
        return new StackTraceElement(COROUTINE_TAG + "." + str, "_", stackTraceElement.getFileName(), stackTraceElement.getLineNumber());
    }
}
