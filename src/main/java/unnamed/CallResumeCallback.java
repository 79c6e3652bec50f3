/*
 * Turns an OkHttp callback into the resumption of a coroutine continuation. A response resumes it
 * with the response, and an I/O failure resumes it with that exception unless the call was already
 * cancelled. As a one-argument function, it cancels the stored call and ignores any error the
 * cancel throws.
 */
package unnamed;

import java.io.IOException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuation;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class CallResumeCallback implements Callback, Function1 {
    public final Call call;
    public final CancellableContinuation continuation;

    @Override
    public void onFailure(Call call, IOException e) {
        // A cancelled call also reports onFailure, so that case is skipped and the continuation is
        // not resumed with the resulting IOException.
        if (!call.isCanceled()) {
            Continuation continuation = this.continuation;
            continuation.resumeWith(ResultKt.createFailure(e));
        }
    }

    public CallResumeCallback(Call call, CancellableContinuation continuation) {
        this.call = call;
        this.continuation = continuation;
    }

    @Override
    public void onResponse(Call call, Response response) {
        CancellableContinuation continuation = this.continuation;
        continuation.resumeWith(response);
    }

    @Override
    public Object invoke(Object obj) {
        cancelCall((Throwable) obj);
        return Unit.INSTANCE;
    }

    public void cancelCall(Throwable cause) {
        try {
            this.call.cancel();
        } catch (Throwable ignored) {
        }
    }
}
