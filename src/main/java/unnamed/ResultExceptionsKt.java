/*
 * Links kotlin.Result failures and exceptions. createFailure wraps a throwable in a
 * Result.Failure, and throwIfFailure rethrows the wrapped throwable, doing nothing for any other
 * value.
 */
package unnamed;

import kotlin.Result;

public abstract class ResultExceptionsKt {
    public static final void throwIfFailure(Object result) {
        try {
            if (result instanceof Result.Failure) {
                throw ((Result.Failure) result).exception;
            }
        } catch (Throwable thrown) {
            // Routing through sneakyRethrow lets checked exceptions leave without a throws clause,
            // with the same object unchanged.
            throw sneakyRethrow(thrown);
        }
    }

    public static final Object createFailure(Throwable exception) {
        exception.getClass();
        return new Result.Failure(exception);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
