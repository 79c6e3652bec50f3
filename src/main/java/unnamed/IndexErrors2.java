/*
 * Always throws IndexOutOfBoundsException with message, first, middle and second concatenated in
 * that order.
 */
package unnamed;

public final class IndexErrors2 {
    public static void throwIndexError(String message, int first, Object middle, int second) {
        throw new IndexOutOfBoundsException(new StringBuilder(message).append(first).append(middle).append(second).toString());
    }
}
