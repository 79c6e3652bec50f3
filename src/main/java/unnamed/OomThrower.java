/*
 * Throws a new OutOfMemoryError with no message each time it is called.
 */
package unnamed;

public final class OomThrower {
    public static void throwOutOfMemory() {
        throw new OutOfMemoryError();
    }
}
