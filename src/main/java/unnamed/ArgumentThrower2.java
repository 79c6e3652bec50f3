/*
 * Joins prefix, A, mid and B with no separators and always throws the result as an
 * IllegalArgumentException.
 */
package unnamed;

public final class ArgumentThrower2 {
    public static void throwIllegalArgument(String prefix, long A, Object mid, long B) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(A);
        sb.append(mid);
        sb.append(B);
        throw new IllegalArgumentException(sb.toString());
    }
}
