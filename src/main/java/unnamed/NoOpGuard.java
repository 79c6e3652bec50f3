package unnamed;

public abstract class NoOpGuard {
    /**
     * Empty body, so calling it has no effect and cannot fail.
     */
    public static void perform() {
        // Ничего не делается
    }
}
