package unnamed;

import java.util.NoSuchElementException;

/**
 * Kotlin's NoSuchElementException with a message: an index past the end, or an empty sequence.
 */
public final class ElementErrors {
    public static void noSuchElement(String message) {
        throw new NoSuchElementException(message);
    }

    public static void throwEmpty(String message) {
        throw new NoSuchElementException(message);
    }
}
