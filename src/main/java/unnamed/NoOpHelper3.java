package unnamed;

public abstract class NoOpHelper3 {
    /**
     * Does nothing with the given value.
     */
    public static void discard(Object value) {
    }
}
