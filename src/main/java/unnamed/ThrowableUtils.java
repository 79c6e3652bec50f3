/*
 * Always throws: any throwable is wrapped as the cause of a new unchecked IllegalStateException.
 */
package unnamed;

public final class ThrowableUtils {
    public static void rethrow(final Throwable wrappedFailure) {
        throw new IllegalStateException(wrappedFailure);
    }
}
