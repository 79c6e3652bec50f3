/*
 * Throws an IllegalStateException carrying the given message and cause, so a call to it never
 * returns normally.
 */
package unnamed;

public final class ErrorThrower3 {
    public static void throwIllegalState(String s, Throwable e) {
        throw new IllegalStateException(s, e);
    }
}
