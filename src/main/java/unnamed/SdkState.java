package unnamed;

/**
 * SdkGate's state: whether init has run, and what the provider's initialize returned.
 */
public abstract class SdkState {
    public static boolean initialized;
    public static boolean ready;
}
