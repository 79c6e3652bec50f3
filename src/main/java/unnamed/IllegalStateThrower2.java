/*
 * Always throws IllegalStateException whose message is the prefix followed by the five parts,
 * joined without separators.
 */
package unnamed;

public final class IllegalStateThrower2 {
    public static void throwIllegalState(String message, Object part1, Object part2, Object part3, Object part4, Object part5) {
        throw new IllegalStateException(new StringBuilder(message).append(part1).append(part2).append(part3).append(part4).append(part5).toString());
    }
}
