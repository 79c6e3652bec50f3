/*
 * Formats a message with String.format and always throws it as an IllegalStateException.
 */
package unnamed;

public final class IllegalStateThrower {
    public static final void fail(String format, Object ... args) {
        String string = String.format(format, args);
        throw new IllegalStateException(string);
    }
}
