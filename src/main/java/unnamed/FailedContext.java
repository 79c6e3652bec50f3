/*
 * Coroutine context wrapper that pairs a Throwable with another context and forwards every context
 * operation to that delegate unchanged.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class FailedContext implements CoroutineContext {
    public final CoroutineContext delegate;
    public final Throwable exception;

    public FailedContext(Throwable exception, CoroutineContext delegate) {
        this.delegate = delegate;
        this.exception = exception;
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> member) {
        // fold, get, minusKey and plus all return the delegate's results, so the stored exception
        // is absent from any context derived through them.
        return delegate.fold(initial, member);
    }

    @Override
    public <E extends Element> E get(Key<E> key) {
        return delegate.get(key);
    }

    @Override
    public CoroutineContext minusKey(Key<?> key) {
        return delegate.minusKey(key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return delegate.plus(context);
    }
}
