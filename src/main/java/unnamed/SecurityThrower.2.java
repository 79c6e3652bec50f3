package unnamed;

public final class SecurityThrower {
    /**
     * Always throws SecurityException carrying the message unchanged.
     */
    public static void throwSecurity(String message) {
        throw new SecurityException(message);
    }
}
