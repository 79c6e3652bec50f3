/*
 * Stand-in for the Baidu pass SDK's manager (the SDK is not served here): it is never initialized,
 * so it holds no context and every PassRequestSender send ends on the sender's own no-context
 * failure (-206).
 */
package unnamed;

import android.content.Context;

public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return null;
    }
}
