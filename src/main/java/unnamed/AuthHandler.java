/*
 * Android Handler that reacts only to message code 1, by passing its stored callback to a static
 * method of that callback's own type; every other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.oauth.sdkbqt.auth.i;

public class AuthHandler extends Handler {

    public final i authCallback;

    public AuthHandler(i authorizeCallback) {
        authCallback = authorizeCallback;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                i.fB40np(authCallback);
                break;
            default:
                break;
        }
    }
}
