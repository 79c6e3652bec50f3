/*
 * Exposes static coroutine helpers for Job and CoroutineContext, covering completion handlers,
 * child attachment, cancellation, activity checks, joining and job creation. Every method forwards
 * its arguments unchanged to the same-named static method of CoroutineBridgeImpl and returns that
 * method's result, so the behavior lives there and this class holds no state. Several operations
 * come in two forms: a short one, and a *Default one that also takes an int mask and an Object
 * marker, both passed through untouched.
 */
package unnamed;

import kotlinx.coroutines.Job;
import java.util.concurrent.CancellationException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.DisposableHandle;

/**
 * Abstract and made only of static members, so it is used through its static methods and not
 * instantiated directly.
 */
public abstract class CoroutineBridge {
    /**
     * Long form of invokeOnCompletion below; the mask and marker are forwarded as given and are
     * not interpreted here.
     */
    public static DisposableHandle invokeOnCompletionDefault(Job job, boolean onCancelling, CoroutineStartMode coroutineStartMode, int mask, Object marker) {
        return CoroutineBridgeImpl.invokeOnCompletionDefault(job, onCancelling, coroutineStartMode, mask, marker);
    }

    public static final DisposableHandle attachChild(Job job, DisposableHandle disposableHandle) {
        return CoroutineBridgeImpl.attachChild(job, disposableHandle);
    }

    public static void cancelJob(Job job, String message, Throwable cause, int mask, Object marker) {
        CoroutineBridgeImpl.cancelJob(job, message, cause, mask, marker);
    }

    public static final Job getJob(CoroutineContext coroutineContext) {
        return CoroutineBridgeImpl.getJob(coroutineContext);
    }

    public static final void cancelChildren(Job job, CancellationException cancellationException) {
        CoroutineBridgeImpl.cancelChildren(job, cancellationException);
    }

    public static final void cancelCoroutineContext(CoroutineContext coroutineContext, CancellationException cancellationException) {
        CoroutineBridgeImpl.cancelCoroutineContext(coroutineContext, cancellationException);
    }

    public static final boolean isActive(CoroutineContext coroutineContext) {
        return CoroutineBridgeImpl.isActive(coroutineContext);
    }

    public static void cancelContext(CoroutineContext coroutineContext, CancellationException cancellationException, int mask, Object marker) {
        CoroutineBridgeImpl.cancelContext(coroutineContext, cancellationException, mask, marker);
    }

    public static void cancelJobWithException(Job job, CancellationException cancellationException, int mask, Object marker) {
        CoroutineBridgeImpl.cancelJobWithException(job, cancellationException, mask, marker);
    }

    public static final void ensureActive(CoroutineContext coroutineContext) {
        CoroutineBridgeImpl.ensureActive(coroutineContext);
    }

    public static CoroutineJob createJobDefault(Job job, int mask, Object marker) {
        return CoroutineBridgeImpl.createJobDefault(job, mask, marker);
    }

    /**
     * The Continuation parameter and Object result follow the form Kotlin uses to call suspending
     * code from Java; whatever CoroutineBridgeImpl returns is handed back as is.
     */
    public static final Object joinJob(Job job, Continuation continuation) {
        return CoroutineBridgeImpl.joinJob(job, continuation);
    }

    public static final DisposableHandle invokeOnCompletion(Job job, boolean onCancelling, CoroutineStartMode coroutineStartMode) {
        return CoroutineBridgeImpl.invokeOnCompletion(job, onCancelling, coroutineStartMode);
    }

    public static final void cancelJobWithCause(Job job, String message, Throwable cause) {
        CoroutineBridgeImpl.cancelJobWithCause(job, message, cause);
    }

    public static final void cancelJobNow(Job job) {
        CoroutineBridgeImpl.cancelJobNow(job);
    }

    public static final CoroutineJob createJob(Job job) {
        return CoroutineBridgeImpl.createJob(job);
    }
}
