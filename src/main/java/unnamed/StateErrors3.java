package unnamed;

public final class StateErrors3 {
    /**
     * Always throws IllegalStateException with prefix, value and suffix concatenated as its
     * message.
     */
    public static void fail(String prefix, int value, Object suffix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(value).append(suffix).toString());
    }
}
