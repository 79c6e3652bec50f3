package unnamed;

/**
 * Static helpers that always throw IllegalArgumentException with messages built from their
 * arguments.
 */
public final class RangeErrors {

    public static void throwRanOffEnd(int index, int delta, int length) {
        throw new IllegalArgumentException("Ran off end of other: " + index + ", " + delta + ", "
                + length);
    }

    /**
     * Joins the three parts with no added spaces, e.g. "n=", -1, "!" gives "n=-1!".
     */
    public static void throwNegativeCount(String prefix, int count, String suffix) {
        throw new IllegalArgumentException(prefix + count + suffix);
    }
}
