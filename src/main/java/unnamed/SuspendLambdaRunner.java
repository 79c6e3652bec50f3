/*
 * Runs a three-argument suspend block that may call itself through callRecursive without deepening
 * the Java stack. callRecursive records the next argument and the caller's continuation and
 * returns the suspended marker. runLoop then invokes the block for that argument and feeds each
 * finished value back to its waiting continuation. The runner is its own first continuation, so
 * its resumeWith marks the whole run done.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function3;

public final class SuspendLambdaRunner extends RecursiveScope implements Continuation {
    public Function3 function;
    public Object value;
    public Continuation continuation;
    public Object result;

    public SuspendLambdaRunner(Function3 function, Object value) {
        super(null);
        this.function = function;
        this.value = value;
        continuation = this;
        // The pending marker tells runLoop that a block call is due rather than a value to
        // deliver.
        result = PendingResult.marker();
    }

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    // Drives the block without growing the stack: each pending call is run here and its caller resumed.
    public final Object runLoop() {
        while (true) {
            Object current = result;
            Continuation cont = this.continuation;
            // Completion: resumeWith cleared the continuation, so rethrow a stored failure or
            // return the value.
            if (cont == null) {
                Results.throwOnFailure(current);
                return current;
            }
            if (ResultValue.same(PendingResult.marker(), current)) {
                Object outcome;
                try {
                    Function3 block = function;
                    Object arg = this.value;
                    if (!(block instanceof CompiledSuspendLambda)) {
                        outcome = SuspendCalls.wrapAndInvoke(block, this, arg, cont);
                    } else {
                        outcome = ((Function3) FunctionArity.check(block, 3)).invoke(this, arg, cont);
                    }
                } catch (Throwable e) {
                    ResultValue.Companion companion = ResultValue.Companion;
                    // A throw from the block becomes a failure result for the waiting continuation
                    // instead of escaping the loop.
                    cont.resumeWith(ResultValue.wrap(Results.createFailure(e)));
                    continue;
                }
                if (outcome != CoroutineMarkers.suspended()) {
                    cont.resumeWith(ResultValue.wrap(outcome));
                }
                continue;
            }
            // Reset to pending before resuming, since the resumed caller may queue another call
            // through callRecursive, which sets only the continuation and value.
            result = PendingResult.marker();
            cont.resumeWith(current);
        }
    }

    @Override
    public void resumeWith(Object o) {
        continuation = null;
        result = o;
    }

    // Queues the next call for runLoop and reports suspension to the caller.
    @Override
    public Object callRecursive(Object value, Continuation continuation) {
        this.continuation = continuation;
        this.value = value;
        Object suspended = CoroutineMarkers.suspended();
        if (suspended == CoroutineMarkers.suspended()) {
            DebugProbesKt.onSuspended(continuation);
        }
        return suspended;
    }
}
