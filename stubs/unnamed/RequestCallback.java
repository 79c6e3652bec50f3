// Stand-in for the Baidu pass SDK's request callback (the SDK is not served here).
package unnamed;

import java.util.HashMap;

public interface RequestCallback {
    /** Whether the response handler runs the callbacks off the main looper. */
    boolean getTag();

    void onStart();

    void onSuccess(int statusCode, String body, HashMap headers);

    void onError(Throwable error, int errorCode, String message);

    void onFinish();
}
