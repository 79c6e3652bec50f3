/*
 * Appends two values to the caller's builder, mutating it, then always throws
 * IllegalArgumentException with the result.
 */
package unnamed;

public final class ErrorUtil {
    public static void appendAndThrow(StringBuilder e, Object message, Object expected) {
        e.append(message);
        e.append(expected);

        String error = e.toString();

        throw new IllegalArgumentException(error);
    }
}
