package unnamed;

import java.util.NoSuchElementException;

/**
 * Each call throws NoSuchElementException with the given message: reading past the end of an
 * array iterator, or taking an element of an empty list.
 */
public abstract class IndexErrors3 {
    public static void throwIndexError(String message) {
        throw new NoSuchElementException(message);
    }

    public static void throwNoSuchElement(String message) {
        throw new NoSuchElementException(message);
    }

    public static void fail(String message) {
        throw new NoSuchElementException(message);
    }
}
