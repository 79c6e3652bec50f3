/*
 * Always throws ArrayIndexOutOfBoundsException, naming the negative index it was given.
 */
package unnamed;

public final class IndexThrower {
    public static void throwNegativeIndex(int index) {
        throw new ArrayIndexOutOfBoundsException("Index < 0: " + index);
    }
}
