package unnamed;

/**
 * SpreadList's answer to a value it cannot spread: UnsupportedOperationException naming its class.
 */
public abstract class SpreadErrors {
    public static void report(String message, Class type) {
        throw new UnsupportedOperationException(message + type);
    }
}
