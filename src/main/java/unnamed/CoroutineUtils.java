/*
 * Creates coroutine scopes around an optional parent Job and runs a block inside a scoped
 * coroutine that uses the caller's continuation context.
 */
package unnamed;

import kotlinx.coroutines.Job;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public abstract class CoroutineUtils {
    public static final CoroutineJob createScope(Job parent) {
        return new CoroutineScopeImpl(parent);
    }

    // Uses a null parent when bit 0 of the default mask is set.
    public static CoroutineJob createScopeDefault(Job parent, int defaultMask, Object ignored) {
        return createScope((defaultMask & 1) != 0 ? null : parent);
    }

    public static final Object runScopedCoroutine(Function2 block, Continuation completion) {
        ScopedCoroutine coroutine = new ScopedCoroutine(completion.getContext(), completion);
        // A COROUTINE_SUSPENDED result means the block has not finished; the completion is then
        // passed to ContinuationChecks before the marker is returned upward.
        Object result = ScopeRunner.run(coroutine, coroutine, block);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            ContinuationChecks.checkContinuation(completion);
        }
        return result;
    }
}
