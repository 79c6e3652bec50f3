/*
 * Builds an EOFException message by concatenating the five arguments in order and throws it
 * without a throws clause.
 */
package unnamed;

import java.io.EOFException;

public final class EofExceptionThrower {
    public static void throwEofException(String prefix, int first, Object middle, int second, Object suffix) {
        throw sneakyThrow(new EOFException(new StringBuilder(prefix).append(first).append(middle).append(second).append(suffix).toString()));
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so the cast never fails and the checked exception escapes
        // undeclared; the return type only lets callers write throw.
        throw (T) thrown;
    }
}
