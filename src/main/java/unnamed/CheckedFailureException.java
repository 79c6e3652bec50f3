/*
 * Unchecked RuntimeException subclass that carries only the given message.
 */
package unnamed;

public final class CheckedFailureException extends RuntimeException {

    public CheckedFailureException(String message) {
        super(message);
    }
}
