package unnamed;

public final class StateChecks {

    /**
     * Throws an {@link IllegalStateException} carrying the provided message.
     *
     * @param message Human-readable description of the state violation.
     */
    public static void throwIllegalState(String message) {
        // Never returns normally. Code after a call to this does not run.
        throw new IllegalStateException(message);
    }

}
