/*
 * Static helpers for coroutine jobs. They find the Job in a CoroutineContext, cancel it or its
 * children, check that it is still active, and register completion handlers. Each $default variant
 * gets a bit mask of omitted arguments, fills those with defaults, and forwards to
 * CoroutineBridge. A context without a Job counts as active and cancelling it does nothing; only
 * requireJob fails in that case.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReference;
import kotlin.Unit;
import kotlinx.coroutines.Job;
import java.util.Iterator;
import java.util.concurrent.CancellationException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.DisposableHandle;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public abstract class JobKt {
    /**
     * Gives back the context's Job. If there is none, it passes the message and context to
     * StateErrors.throwIllegalState; the null after that is reached only if that call returns.
     */
    public static final Job requireJob(CoroutineContext context) {
        Job job = (Job)context.get(Job.Key);
        if (job != null) {
            return job;
        }
        StateErrors.throwIllegalState("Current context doesn't contain Job in it: ", context);
        return null;
    }

    public static final boolean isActive(CoroutineContext context) {
        Job job = (Job)context.get(Job.Key);
        return job == null ? true : job.isActive();
    }

    /**
     * Cancels the job with no cause before waiting on it. The suspension marker is returned
     * unchanged when join suspends; otherwise the result is Unit.
     */
    public static final Object join(Job job, Continuation continuation) {
        Job.cancel$default(job, (CancellationException)null, 1, (Object)null);
        Object result = job.join(continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    /**
     * Bit 1 of mask marks the cause as omitted, so mask 1 cancels the context's job with a null
     * cause.
     */
    public static void cancelJob$default(CoroutineContext context, CancellationException cause, int mask, Object marker) {
        if ((mask & 1) != 0) {
            cause = null;
        }

        CoroutineBridge.cancelJob(context, cause);
    }

    public static final void cancelJob(CoroutineContext context, CancellationException cause) {
        // Reads the Job through a one-element array; when there is no Job, nothing happens.
        Job[] holder = new Job[1];
        holder[0] = (Job)context.get(Job.Key);
        Job it = holder[0];
        if(it != null) {
            it.cancel(cause);
        }
    }

    public static void cancelChildren$default(Job job, CancellationException cause, int mask, Object marker) {
        if ((mask & 1) != 0) {
            cause = null;
        }

        CoroutineBridge.cancelChildren(job, cause);
    }

    /**
     * Cancels every child from getChildren with the same cause; the job itself is left running.
     */
    public static final void cancelChildren(Job job, CancellationException cause) {
        Iterator iterator = job.getChildren().iterator();

        while(iterator.hasNext()) {
            Job child = (Job)iterator.next();
            child.cancel(cause);
        }

    }

    /**
     * Only bit 2 is checked, and it nulls the cause; the message is always passed through as
     * given.
     */
    public static void cancelWithMessage$default(Job job, String message, Throwable cause, int mask, Object marker) {
        if ((mask & 2) != 0) {
            cause = null;
        }

        CoroutineBridge.cancelWithMessage(job, message, cause);
    }

    /**
     * Builds the cancellation exception from the message and cause through
     * CancellationExceptions.create, then cancels the job with it.
     */
    public static final void cancelWithMessage(Job job, String msg, Throwable cause) {
        job.cancel(CancellationExceptions.create(msg, cause));
    }

    public static final void ensureJobActive(CoroutineContext context) {
        Job[] holder = new Job[1];
        holder[0] = (Job)context.get(Job.Key);
        Job it = holder[0];
        if(it != null) {
            CoroutineBridge.checkActive(it);
        }
    }

    /**
     * When the job is inactive, throws the job's own cancellation exception so the caller sees
     * that cause.
     */
    public static final void checkActive(Job job) {
        if (!job.isActive()) {
            throw job.getCancellationException();
        }
    }

    /**
     * Registers a DisposeOnCompletionHandler wrapping the handle as a completion handler, through
     * the bridge's $default variant with mask 1.
     */
    public static final DisposableHandle disposeOnCompletion(Job job, DisposableHandle handle) {

        return CoroutineBridge.invokeOnJobCompletion$default(job, false, new DisposeOnCompletionHandler(handle), 1, (Object)null);
    }

    /**
     * Bit 1 drops the given parent, so the new job is created with a null parent.
     */
    public static CoroutineJob createJob$default(Job parent, int mask, Object marker) {
        return CoroutineBridge.createJob((mask & 1) != 0 ? null : parent);
    }

    /**
     * Bit 1 replaces onCancelling with true, whatever value was passed.
     */
    public static DisposableHandle invokeOnJobCompletion$default(Job job, boolean onCancelling, CoroutineStartMode start, int mask, Object marker) {
        if ((mask & 1) != 0) {
            onCancelling = true;
        }

        return CoroutineBridge.invokeOnJobCompletion(job, onCancelling, start);
    }

    public static final DisposableHandle invokeOnJobCompletion(Job job, final boolean onCancelling, CoroutineStartMode start) {
        // An InternalJob takes its own invokeOnCompletionInternal path. Any other job gets the
        // handler wrapped as a Function1.
        if (job instanceof InternalJob) {
            return ((InternalJob)job).invokeOnCompletionInternal(onCancelling, start);
        }
        else
        {
            // Wraps the handler as a function reference for jobs without the internal fast path.
            final class ModeReference extends FunctionReference implements Function1 {
                /**
                 * Binds start as the receiver of a one-argument invoke, so each completion cause
                 * reaches start.invoke.
                 */
                public ModeReference(Object receiver) {
                    super(1, receiver, CoroutineStartMode.class, "invoke", "invoke(Ljava/lang/Throwable;)V", 0);
                }
                @Override
                public Object invoke(Object  o) {
                    this.onCancel((Throwable) o);
                    return Unit.INSTANCE;
                }
                public final void onCancel(Throwable cause) {
                    ((CoroutineStartMode) this.receiver).invoke(cause);
                }
            }
            // The first flag comes from start.isOnCancelling() and the second from the
            // onCancelling argument.
            DisposableHandle handle = job.invokeOnCompletion(start.isOnCancelling(), onCancelling, new ModeReference(start));
            return handle;
        }
    }

    /**
     * Always returns a new SimpleJob. The $default variant above passes a null parent here.
     */
    public static final CoroutineJob createJob(Job parent) {
        return new SimpleJob(parent);
    }
}
