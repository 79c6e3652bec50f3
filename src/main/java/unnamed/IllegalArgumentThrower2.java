package unnamed;

// Throws an IllegalArgumentException whose message is both values concatenated.
public final class IllegalArgumentThrower2 {
    public static void throwIllegalArgument(Object first, Object second) {
        // No separator is inserted; null values appear as "null".
        throw new IllegalArgumentException(new StringBuilder().append(first).append(second).toString());
    }
}
