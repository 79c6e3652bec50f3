/*
 * Holds one unchecked exception type, an IllegalArgumentException that carries only a message.
 */
package unnamed;

/** The errors Logger2 throws. */
public final class ErrorHolder {
    public static final class ArgumentFailure extends IllegalArgumentException {
        public ArgumentFailure(String message) {
            super(message);
        }
    }
}
