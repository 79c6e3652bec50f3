package unnamed;

/** A binding's missing required view (or a null argument): thrown as NullPointerException with the message. */
public final class BindingErrors {
    public static void fail(String message) { throw new NullPointerException(message); }
    public static void report(String message) { throw new NullPointerException(message); }
    public static void raise(String message) { throw new NullPointerException(message); }
}
