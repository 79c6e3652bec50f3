package unnamed;

public abstract class NoOpRunner {
    /**
     * Does nothing, so calling it never changes any state.
     */
    public static void perform() {
        // Ничего не делается
    }
}
