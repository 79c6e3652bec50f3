package unnamed;

public abstract class NoOpKit {
    /**
     * Empty body, so the call has no effect and never throws.
     */
    public static void perform() {
        // Ничего не делается
    }
}
