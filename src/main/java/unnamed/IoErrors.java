package unnamed;

import java.io.IOException;

public final class IoErrors {
    /**
     * Throws the checked IOException without a throws clause, so callers cannot catch it by type
     * without declaring it.
     */
    public static final void throwIoException(String str, Object obj) {
        try {
            throw new IOException(str + obj);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
