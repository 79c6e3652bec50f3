package unnamed;

/**
 * Abstract holder with one static method that does nothing.
 */
public abstract class NoOp2 {
    /** Does nothing. */
    public static void run() {}
}
