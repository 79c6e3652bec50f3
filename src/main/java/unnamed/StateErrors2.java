/*
 * Throws IllegalStateException whose message is the text, the marker, then a closing single quote.
 */
package unnamed;

public final class StateErrors2 {
    public static final void throwIllegalState(String str, Object marker) {
        throw new IllegalStateException(str + marker + '\'');
    }
}
