package unnamed;

public abstract class NoOpHelper {
    /**
     * Empty body, so a call has no effect.
     */
    public static void noOp() {
    }
}
