/*
 * Coroutine entry helpers: withContextSuspend runs a block under a merged context and picks one of
 * three ways to run it, while launchIn and asyncIn build a scope context and start a job or an
 * awaitable task. The WithDefaults variants read a bitmask to fill in omitted context and start
 * arguments, then forward to CoroutineBuilders.
 */
package unnamed;

import kotlinx.coroutines.Job;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public abstract class CoroutineUtils2 {
    public static final Object withContextSuspend(CoroutineContext coroutineContext, Function2 block, Continuation continuation) {
        CoroutineContext callerContext = continuation.getContext();
        // Merges the caller's context with the requested one; the result is compared by identity
        // below to choose how the block runs.
        CoroutineContext callsiteContext = CoroutineContextUtils.newContext(callerContext, coroutineContext);
        CoroutineBridge.verify(callsiteContext);
        Object resultState;
        // Same context object: the block runs directly in a scoped coroutine tied to the caller's
        // continuation.
        if (callsiteContext == callerContext) {
            ScopedCoroutine coroutine = new ScopedCoroutine(callsiteContext, continuation);
            resultState = CoroutineRunner.invokeBlock(coroutine, coroutine, block);
        } else {
            ContinuationInterceptor.Key key = ContinuationInterceptor.Key;
            Object oldInterceptor = callsiteContext.get(key);
            Object newInterceptor = callerContext.get(key);
            // The contexts differ but the interceptor stored under ContinuationInterceptor.Key is
            // equal, so the block runs in place and only thread-context elements change.
            if (KotlinIntrinsics.areEqual(oldInterceptor, newInterceptor)) {
                // Same dispatcher: run in place with the thread context updated for the block
                UndispatchedCoroutine undispatched = new UndispatchedCoroutine(callsiteContext, continuation);
                CoroutineContext undispatchedContext = undispatched.getContext();
                // The thread context is updated before the block and restored in finally, so the
                // calling thread's state returns even if the block throws.
                Object update = ThreadContextUtils.updateThreadContext(undispatchedContext, null);
                try {
                    resultState = CoroutineRunner.invokeBlock(undispatched, undispatched, block);
                } finally {
                    ThreadContextUtils.restoreThreadContext(undispatchedContext, update);
                }
            } else {
                // Different interceptor: the block is started on a dispatched coroutine and its
                // result is read afterwards, which may be the suspended marker.
                DispatchedCoroutine dispatched = new DispatchedCoroutine(callsiteContext, continuation);
                CoroutineStarter.startCoroutine(block, dispatched, dispatched);
                resultState = dispatched.getResult();
            }
        }
        // When the block suspended, the caller's continuation goes to ContinuationChecks before
        // the suspended marker is returned.
        if (resultState == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            ContinuationChecks.checkContinuation(continuation);
        }
        return resultState;
    }

    /**
     * Bit 0 of i replaces the context with EmptyCoroutineContext and bit 1 replaces the start
     * option with DEFAULT. Example: i = 3 resets both, i = 2 resets only the start option.
     */
    public static Job launchWithDefaults(CoroutineScope coroutineScope, CoroutineContext coroutineContext, StartOption coroutineStart, Function2 block, int i, Object obj) {
        if ((i & 1) != 0) {
            coroutineContext = EmptyCoroutineContext.INSTANCE;
        }
        if ((i & 2) != 0) {
            coroutineStart = StartOption.DEFAULT;
        }
        return CoroutineBuilders.launch(coroutineScope, coroutineContext, coroutineStart, block);
    }

    /**
     * Same bitmask rules as launchWithDefaults, but forwards to CoroutineBuilders.async.
     */
    public static AwaitableTask asyncWithDefaults(CoroutineScope coroutineScope, CoroutineContext coroutineContext, StartOption coroutineStart, Function2 block, int i, Object obj) {
        if ((i & 1) != 0) {
            coroutineContext = EmptyCoroutineContext.INSTANCE;
        }
        if ((i & 2) != 0) {
            coroutineStart = StartOption.DEFAULT;
        }
        return CoroutineBuilders.async(coroutineScope, coroutineContext, coroutineStart, block);
    }

    public static final Job launchIn(CoroutineScope scope, CoroutineContext context, StartOption start, Function2 block) {
        CoroutineJob coroutine;
        CoroutineContext newContext = CoroutineContextUtils.newScopeContext(scope, context);
        // A lazy start option gets a LazyCoroutine that keeps the block; otherwise an
        // ExceptionHandlingJob is built with true, and start then runs the block according to the
        // start option.
        if (start.isLazy()) {
            coroutine = new LazyCoroutine(newContext, block);
        } else {
            coroutine = new ExceptionHandlingJob(newContext, true);
        }
        coroutine.start(start, coroutine, block);
        return coroutine;
    }

    public static final AwaitableTask asyncIn(CoroutineScope scope, CoroutineContext context, StartOption start, Function2 block) {
        SuspendableTask coroutine;
        CoroutineContext newContext = CoroutineContextUtils.newScopeContext(scope, context);
        // Mirrors launchIn, choosing LazyDeferredTask for lazy starts and SuspendableTask
        // otherwise, and returns the task as an awaitable result.
        if (start.isLazy()) {
            coroutine = new LazyDeferredTask(newContext, block);
        } else {
            coroutine = new SuspendableTask(newContext, true);
        }
        coroutine.start(start, coroutine, block);
        return coroutine;
    }
}
