/*
 * Always throws IllegalStateException whose message is text followed by id in decimal.
 */
package unnamed;

public final class LongErrorThrower {
    public static void throwLong(String text, long id) {
        String message = new StringBuilder(text).append(id).toString();
        throw new IllegalStateException(message);
    }
}
