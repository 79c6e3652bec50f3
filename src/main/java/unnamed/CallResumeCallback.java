package unnamed;

import java.io.IOException;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Resumes a continuation with the outcome of an OkHttp call. As a Function1 it also cancels that
 * call.
 */
public final class CallResumeCallback implements Callback, Function1 {
    public final Call call;
    public final ResumableContinuation continuation;

    @Override
    public void onFailure(Call call, IOException e) {
        // A cancelled call's failure is dropped, so a cancel through cancelCall never resumes with
        // that IOException.
        if (!call.isCanceled()) {
            Continuation continuation = this.continuation;
            Outcome.Companion companion = Outcome.Companion;
            continuation.resumeWith(Outcome.of(OutcomeFailure.create(e)));
        }
    }

    public CallResumeCallback(Call call, ResumableContinuation continuation) {
        this.call = call;
        this.continuation = continuation;
    }

    @Override
    public void onResponse(Call call, Response response) {
        ResumableContinuation continuation = this.continuation;
        continuation.resumeWith(Outcome.of(response));
    }

    @Override
    public Object invoke(Object obj) {
        cancelCall((Throwable) obj);
        return NoValue.INSTANCE;
    }

    /**
     * Any throwable from cancel is swallowed, so this handler never throws.
     */
    public void cancelCall(Throwable cause) {
        try {
            this.call.cancel();
        } catch (Throwable ignored) {
        }
    }
}
