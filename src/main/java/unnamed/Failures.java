package unnamed;

public final class Failures {
    public static final void fail(String str, Object obj) {
        // Always throws; the message is str followed by obj, so "x=" and 5 give "x=5".
        throw new RuntimeException(new StringBuilder(str).append(obj).toString());
    }

    /**
     * Always throws NullPointerException with the message: a @Provides method that gave null.
     */
    public static final void fail(String str) {
        throw new NullPointerException(str);
    }
}
