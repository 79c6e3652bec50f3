/*
 * Joins prefix, first and second into one message and always throws IllegalArgumentException with
 * it.
 */
package unnamed;

public final class MessageThrower {
    public static void failWith(String prefix, Object first, Object second) {
        StringBuilder builder = new StringBuilder(prefix).append(first).append(second);
        throw new IllegalArgumentException(builder.toString());
    }
}
