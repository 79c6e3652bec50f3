/*
 * Bundles a coroutine scope with a fixed set of callbacks for start, stop, data, progress, error,
 * retry, cancel, resume, pause, result, completion and finish events, all set once in the
 * constructor as public final fields. It only stores the values; nothing here invokes a callback
 * or uses the scope. The getters return the fields unchanged.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class CallbackHolder {

    public final CoroutineScope scope;

    public final Function0 onStart;
    public final Function0 onStop;

    public final Function1 onData;

    public final Function1 onProgress;
    public final Function1 onError;
    public final Function0 onRetry;
    public final Function0 onCancel;

    public final Function0 onResume;
    public final Function0 onPause;

    /**
     * Takes two arguments, unlike the single-argument data, progress and error callbacks and the
     * argument-free rest.
     */
    public final Function2 onResult;
    public final Function0 onComplete;

    public final Function0 onFinish;

    /**
     * Argument order differs from field declaration order (onError comes fourth, onData and
     * onResume last), so callers must follow this signature and not the field list; swapping two
     * callbacks of the same type still compiles.
     */
    public CallbackHolder(CoroutineScope scope, Function0 onStart, Function0 onStop, Function1 onError, Function0 onComplete, Function0 onRetry, Function0 onCancel, Function1 onProgress, Function2 onResult, Function0 onFinish, Function0 onPause, Function1 onData, Function0 onResume) {
        super();

        this.scope = scope;
        this.onStart = onStart;
        this.onStop = onStop;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onRetry = onRetry;
        this.onCancel = onCancel;
        this.onProgress = onProgress;
        this.onResult = onResult;
        this.onFinish = onFinish;
        this.onPause = onPause;
        this.onData = onData;
        this.onResume = onResume;
    }

    public final Function0 getOnCancel() {
        return this.onCancel;
    }

    public final Function0 getOnStop() {
        return this.onStop;
    }

    public final CoroutineScope getScope() {
        return this.scope;
    }

    public final Function0 getOnStart() {
        return this.onStart;
    }

    public final Function1 getOnData() {
        return this.onData;
    }

    public final Function1 getOnProgress() {
        return this.onProgress;
    }

    public final Function1 getOnError() {
        return this.onError;
    }

    public final Function0 getOnRetry() {
        return this.onRetry;
    }

    public final Function0 getOnResume() {
        return this.onResume;
    }

    public final Function2 getOnResult() {
        return this.onResult;
    }

    public final Function0 getOnComplete() {
        return this.onComplete;
    }

    public final Function0 getOnPause() {
        return this.onPause;
    }
}
