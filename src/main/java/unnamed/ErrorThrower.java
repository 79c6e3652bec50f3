package unnamed;

public final class ErrorThrower {
    /**
     * Always throws. The message is the four arguments joined with no separators.
     */
    public static void throwFormatted(String str, int i, Object obj, int index) {
        throw new IllegalStateException((str + i + obj + index).toString());
    }

    /** Always throws: a view binding's required view is missing. */
    public static void throwError(String message) {
        throw new NullPointerException(message);
    }
}
