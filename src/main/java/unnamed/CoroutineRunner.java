/*
 * Runs a coroutine block by wrapping it and its completion in a SuspendLambdaRunner and driving
 * its loop; unitResult holds the COROUTINE_SUSPENDED marker wrapped through Result2.
 */
package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public abstract class CoroutineRunner {
    public static final Object unitResult;

    public static final Object runWithContext(CoroutineBlock $this$runWithContext, Object completion) {
        SuspendLambdaRunner runner = new SuspendLambdaRunner(($this$runWithContext.getBlock()), completion);
        return runner.runLoop();
    }

    public static final Object getUnitResult() {
        return unitResult;
    }

    static {
        Result2.Companion companion = Result2.Companion;
        Object result = Result2.wrap(IntrinsicsKt.getCOROUTINE_SUSPENDED());
        unitResult = result;
    }
}
