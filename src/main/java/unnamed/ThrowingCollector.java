/*
 * Emitter that rethrows the throwable given at construction on every emit and never returns a
 * value; sneakyThrow lets checked throwables escape without a throws clause.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ThrowingCollector implements Emitter {
    public final Throwable throwable;

    public ThrowingCollector(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public final Object emit(Object object, Continuation continuation) {
        // The outer throw is never reached and only satisfies the compiler.
        throw ThrowingCollector.<RuntimeException>sneakyThrow(throwable);
    }

    // Rethrows any throwable without declaring it as checked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
