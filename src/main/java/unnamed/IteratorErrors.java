package unnamed;

import java.util.NoSuchElementException;

/**
 * What an iterator past its last element does (Kotlin's iterators throw NoSuchElementException).
 */
public final class IteratorErrors {
    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static void noSuchElement() {
        throw new NoSuchElementException();
    }
}
