/*
 * Runnable that delivers one string result to an AuthClient. It checks for cancellation when it
 * runs, so a cancel made after posting but before running drops the result.
 */
package unnamed;

import com.baidu.oauth.sdkbqt.auth.AuthClient;

public class AuthRunnable implements Runnable {
    public final AuthClient client;
    public final String value;

    public AuthRunnable(AuthClient client, String value) {
        this.client = client;
        this.value = value;
    }

    @Override
    public void run() {
        if (AuthClient.isCancelled(client)) {
            return;
        }
        AuthClient.deliverResult(client, value);
    }
}
