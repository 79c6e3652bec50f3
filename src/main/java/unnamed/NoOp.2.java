package unnamed;

public abstract class NoOp {

    /**
     * Has no effect; calling it changes no state.
     */
    public static void doNothing() {
    }
}
