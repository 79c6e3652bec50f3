package unnamed;

public final class Preconditions {
    /**
     * Throws an {@link IllegalStateException} whose message joins both values.
     */
    public static void fail(Object message, Object cause) {
        // The two values are joined with no separator, and a null value shows as "null".
        throw new IllegalStateException("" + message + cause);
    }
}
