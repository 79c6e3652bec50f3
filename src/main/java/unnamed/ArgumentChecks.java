package unnamed;

public abstract class ArgumentChecks {
    public static void failIllegalArgument(Object obj) {
        // Always throws IllegalArgumentException with no message; obj is ignored.
        throw new IllegalArgumentException();
    }
}
