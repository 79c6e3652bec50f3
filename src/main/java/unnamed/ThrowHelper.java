package unnamed;

public final class ThrowHelper {
    /**
     * Never returns normally; every call ends by throwing MessageError.
     */
    public static void fail(String message) { throw new ErrorTypes.MessageError(message); }
}
