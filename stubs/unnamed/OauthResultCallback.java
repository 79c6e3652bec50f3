// Stand-in for the Baidu sign-in SDK's result callback (the SDK is not served here).
package unnamed;

import com.baidu.oauth.sdkbqt.callback.OauthCallback;

public abstract class OauthResultCallback implements OauthCallback {
}
