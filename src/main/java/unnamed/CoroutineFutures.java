/*
 * Starts a coroutine that runs a block and returns the Guava ListenableFuture held by the
 * FutureCoroutine it creates.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public abstract class CoroutineFutures {
    /**
     * Bit 1 of mask swaps in EmptyCoroutineContext and bit 2 swaps in StartOption.DEFAULT,
     * whatever was passed. For example, mask 3 replaces both, mask 0 keeps both, and other bits
     * are ignored.
     */
    public static ListenableFuture futureDefault(CoroutineScope coroutineScope, CoroutineContext coroutineContext, StartOption startOption, Function2 function2, int mask, Object marker) {
        if ((mask & 1) != 0) {
            coroutineContext = EmptyCoroutineContext.INSTANCE;
        }
        if ((mask & 2) != 0) {
            startOption = StartOption.DEFAULT;
        }
        return future(coroutineScope, coroutineContext, startOption, function2);
    }

    public static final ListenableFuture future(CoroutineScope coroutineScope, CoroutineContext coroutineContext, StartOption startOption, Function2 function2) {
        // Only non-lazy options build a coroutine, whose context merges the scope with the given
        // context. A lazy option goes to IllegalArgumentThrower2 with the message suffix.
        if (!startOption.isLazy()) {
            FutureCoroutine futureCoroutine = new FutureCoroutine(CoroutineScopes.newCoroutineContext(coroutineScope, coroutineContext));
            futureCoroutine.start(startOption, futureCoroutine, function2);
            return futureCoroutine.future;
        }
        IllegalArgumentThrower2.throwIllegalArgument(startOption, " start is not supported");
        return null;
    }
}
