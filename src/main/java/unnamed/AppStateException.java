/*
 * An IllegalStateException subtype that only passes its message to its superclass.
 */
package unnamed;

public final class AppStateException extends IllegalStateException {
    public AppStateException(String msg) { super(msg); }
}
