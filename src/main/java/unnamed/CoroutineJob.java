/*
 * Declares a coroutine job contract as a coroutine context element: lifecycle queries, start,
 * join, cancellation, children and completion callbacks, all found under a singleton Key.
 * JobDefaults forwards the context operations to the standard Element defaults, and the two static
 * helpers fill in Kotlin default arguments from a bitmask before calling the interface methods.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.sequences.Sequence;
import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.DisposableHandle;

public interface CoroutineJob extends CoroutineContext.Element {
    /**
     * Every job shares this one Key singleton, which is how a job is looked up in a coroutine
     * context.
     */
    CoroutineJob.Key key = CoroutineJob.Key.INSTANCE;

    ChildHandle attachChild(EventHandler handler);

    void cancel(CancellationException cause);

    CancellationException getCancellationException();

    Sequence getChildren();

    /**
     * Compiled form of a suspend function: the continuation resumes when the job finishes, and the
     * return value may be the suspension marker.
     */
    Object join(Continuation continuation);

    DisposableHandle invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, Function1 handler);

    boolean isActive();

    boolean isCancelled();

    boolean isCompleted();

    boolean start();

    DisposableHandle invokeOnCancellation(Function1 handler);

    /**
     * Static forwards for implementations to delegate to; invokeOnCompletion and cancel2 route to
     * the bitmask helpers below rather than to Element defaults.
     */
    public abstract class JobDefaults {
        public static CoroutineContext minusKey(CoroutineJob job, CoroutineContext.Key key) {
            return CoroutineContext.Element.DefaultImpls.minusKey(job, key);
        }

        public static Object fold(CoroutineJob job, Object obj, Function2 operation) {
            return CoroutineContext.Element.DefaultImpls.fold(job, obj, operation);
        }

        public static CoroutineContext plus(CoroutineJob job, CoroutineContext context) {
            return CoroutineContext.Element.DefaultImpls.plus(job, context);
        }

        public static CoroutineContext.Element get(CoroutineJob job, CoroutineContext.Key key) {
            return CoroutineContext.Element.DefaultImpls.get(job, key);
        }

        public static DisposableHandle invokeOnCompletion(CoroutineJob job, boolean z, boolean z2, Function1 handler, int i, Object obj) {
            return CoroutineJob.invokeOnCompletionWithDefaults(job, z, z2, handler, i, obj);
        }

        public static void cancel2(CoroutineJob job, CancellationException cause, int i, Object obj) {
            CoroutineJob.cancelWithDefaults(job, cause, i, obj);
        }
    }

    public final class Key implements CoroutineContext.Key {
        public static final CoroutineJob.Key INSTANCE = new CoroutineJob.Key();
    }

    /**
     * A non-null obj is reported as an unsupported super call before defaults apply. Bit 1 of i
     * forces onCancelling to false and bit 2 forces invokeImmediately to true, so i = 3 calls
     * invokeOnCompletion(false, true, handler) whatever flags were passed.
     */
    public static DisposableHandle invokeOnCompletionWithDefaults(CoroutineJob job, boolean z, boolean z2, Function1 handler, int i, Object obj) {
        if (obj != null) {
            KotlinIntrinsics.throwUnsupportedOperation("Super calls with default arguments not supported in this target, function: invokeOnCompletion");
            return null;
        }
        if ((i & 1) != 0) {
            z = false;
        }
        if ((i & 2) != 0) {
            z2 = true;
        }
        return job.invokeOnCompletion(z, z2, handler);
    }

    /**
     * Bit 1 of i discards the given cause, so i = 1 always results in cancel(null).
     */
    public static void cancelWithDefaults(CoroutineJob job, CancellationException cancellationException, int i, Object obj) {
        if (obj != null) {
            KotlinIntrinsics.throwUnsupportedOperation("Super calls with default arguments not supported in this target, function: cancel");
            return;
        }
        if ((i & 1) != 0) {
            cancellationException = null;
        }
        job.cancel(cancellationException);
    }
}
