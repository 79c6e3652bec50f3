package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public class SuspendableTask extends CoroutineJob implements AwaitableTask {

    public SuspendableTask(CoroutineContext coroutineContext, boolean z) {
        // The middle super argument is always true; only the last comes from the caller.
        super(coroutineContext, true, z);
    }

    /**
     * Returns awaitInternal's result unchanged; the suspended-marker lookup does not alter it.
     */
    public static Object awaitSuspend(SuspendableTask task, Continuation continuation) {
        Object result = task.awaitInternal(continuation);
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        return result;
    }

    @Override
    public Object runSuspend(Continuation continuation) {
        return awaitSuspend(this, continuation);
    }

    @Override
    public Object execute() {
        // Reads the completed result directly, without suspending.
        return getCompletedInternal();
    }
}
