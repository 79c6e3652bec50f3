/*
 * An awaitable coroutine. awaitValue suspends through awaitInternal until the coroutine completes,
 * and peekValue reads the completed value without suspending. The constructor always passes true
 * to initialize the parent job, while z sets whether the coroutine starts active.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.AbstractCoroutine;

public class SuspendableTask extends AbstractCoroutine implements AwaitableTask {

    public SuspendableTask(CoroutineContext coroutineContext, boolean z) {
        super(coroutineContext, true, z);
    }

    public static Object awaitSuspend(SuspendableTask task, Continuation continuation) {
        Object result = task.awaitInternal(continuation);
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        return result;
    }

    @Override
    public Object awaitValue(Continuation continuation) {
        return awaitSuspend(this, continuation);
    }

    @Override
    public Object peekValue() {
        return getCompletedInternal$kotlinx_coroutines_core();
    }
}
