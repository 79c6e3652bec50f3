/*
 * Relays an HTTP response handler's callbacks to a RequestCallback, and on failure may send the
 * same request again through its PassRequestSender. Every argument of the original request is
 * stored so that the resend repeats it unchanged. The client's enabled flag chooses between a
 * resend and an error report through notifyError.
 */
package unnamed;

import android.os.Looper;

import com.baidu.passbqt.http.HttpErrorException;
import com.baidu.passbqt.http.HttpResponseHandler;

import java.util.HashMap;
import java.util.List;

public class CachedHttpResponseHandler extends HttpResponseHandler {
    public final RequestCallback callback;
    public final PassRequestSender client;
    public final String url;

    public final RequestParams params;

    public final HashMap headers;
    public final String tag;
    public final int retryCount;

    public final List tags;

    public CachedHttpResponseHandler(
            PassRequestSender client, Looper looper, boolean async, RequestCallback callback, String
            url, RequestParams params, HashMap headers, List tags, String tag, int retryCount
    ) {
        super(looper, async);
        this.client = client;
        this.callback = callback;

        this.url = url;
        this.params = params;
        this.headers = headers;
        this.tags = tags;
        this.tag = tag;
        this.retryCount = retryCount;
    }

    @Override
    public void IJ1XpvWTQD() {
        this.callback.onStart();
    }

    @Override
    public void Xa4YiNbsB(Throwable th, String str) {
        // When the error's IJ1XpvWTQD field equals 304, the flag is cleared first, so that failure
        // skips the resend below and goes straight to notifyError.
        if (th instanceof HttpErrorException && ((HttpErrorException) th).IJ1XpvWTQD == 304) {
            PassRequestSender.setEnabled(this.client, false);
        }
        if (PassRequestSender.isEnabled(this.client)) {
            // The flag is cleared before resending, so a second failure reaching this handler
            // reports the error instead of looping, unless other code sets the flag again.
            PassRequestSender.setEnabled(this.client, false);
            this.client.sendRequest(this.url, this.params, this.headers, this.tags, this.tag, this.retryCount, this.callback);
            return;
        }
        PassRequestSender.notifyError(this.client, this.callback, th, str);
    }

    @Override
    public void fQJRAN7Ss(int i, String str, HashMap hashMap) {
        this.callback.onSuccess(i, str, hashMap);
    }

    @Override
    public void vqz2DWT() {
    }
}
