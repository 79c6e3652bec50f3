/*
 * Sends HTTP requests through a PassHttpClient, using the context held by SdkManager. Each send
 * first calls the callback's onStart, then checks that a context exists and the network is
 * available; if either check fails, it reports an error code and finishes without sending.
 * Otherwise the arguments are packed into a PassHttpParamDTO and handed to the client together
 * with a CachedHttpResponseHandler bound to the main Looper, built from the callback, its tag and
 * every original argument. The simpler send methods fill in null headers, null extra and option 0.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.baidu.passbqt.http.PassHttpClient;
import com.baidu.passbqt.http.PassHttpParamDTO;

import java.util.HashMap;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public class PassRequestSender {
    public PassHttpClient httpClient;
    public Context context;
    public boolean enabled = true; // 默认启用

    public PassRequestSender() {
        httpClient = PassHttpClient.vqz2DWT();
        // The context can be null here; instead of failing at construction, checkPreconditions
        // reports -206 on each send.
        context = SdkManager.getInstance().getContext();
    }

    // 启用/禁用状态的静态访问方法
    public static boolean setEnabled(PassRequestSender sender, boolean enabled) {
        sender.enabled = enabled;
        return enabled;
    }

    // 错误处理的静态访问方法
    public static void notifyError(PassRequestSender sender, RequestCallback callback, Throwable error, String message) {
        sender.reportError(callback, error, message);
    }

    public static boolean isEnabled(PassRequestSender sender) {
        return sender.enabled;
    }

    // 通用发送方法
    public void sendRequest(
            final String url,
            final RequestParams params,
            final HashMap headers,
            final List headerList,
            final String extra,
            final int option,
            final RequestCallback callback) {

        callback.onStart();
        // onStart has already fired, so when a check fails the callback sees onStart, onError and
        // onFinish, and no request goes out.
        if (!checkPreconditions(callback)) return;

        httpClient.fQJRAN7Ss(context,
            buildParams(url, params, headers, headerList, extra, option),
            new CachedHttpResponseHandler(this, Looper.getMainLooper(), callback.getTag(), callback,
                    url, params, headers, headerList, extra, option)
        );
    }

    // 简单请求
    public void sendSimpleRequest(
            String url,
            RequestParams params,
            RequestCallback callback) {
        sendRequestWithParams(url, params, null, null, callback);
    }

    // 高级请求
    public void sendRequestWithParams(
            String url,
            RequestParams params,
            List headers,
            String extra,
            RequestCallback callback) {
        sendRequest(url, params, null, headers, extra, 0, callback);
    }

    // 预检查条件
    public final boolean checkPreconditions(RequestCallback callback) {
        if (context == null) {
            callback.onError(null, -206, "SDK未初始化");
            callback.onFinish();
            return false;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError(null, -203, "网络异常");
            callback.onFinish();
            return false;
        }
        return true;
    }

    // 错误处理（带回调）
    public final void reportError(RequestCallback callback, Throwable error, String message){
        int errorCode;
        // Matching by simple class name means any exception class named SSLPeerUnverifiedException
        // counts, while a subclass with a different name falls to -201; this SSL case shares -203
        // with the network-unavailable check.
        if (error != null && SSLPeerUnverifiedException.class.getSimpleName().equals(error.getClass().getSimpleName())) {
            errorCode = -203;
        } else {
            errorCode = -201;
        }
        callback.onError(error, errorCode, message);
    }

    // 构建参数
    public final PassHttpParamDTO buildParams(
            String url,
            RequestParams requestParams,
            HashMap headers,
            List headerList,
            String extra,
            int option) {
        PassHttpParamDTO params = new PassHttpParamDTO();
        params.vqz2DWT = url;
        params.Xa4YiNbsB = requestParams;
        params.VUy38zXD70d = headers;
        params.fQJRAN7Ss = headerList;
        params.j28OjStD2N7m = extra;
        params.IJ1XpvWTQD = option;
        return params;
    }
}
