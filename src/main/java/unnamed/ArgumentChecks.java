/*
 * Throw helpers: each method always throws IllegalArgumentException, with or without a message.
 */
package unnamed;

public abstract class ArgumentChecks {
    public static void failIllegalArgument(Object obj) {
        throw new IllegalArgumentException();
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
