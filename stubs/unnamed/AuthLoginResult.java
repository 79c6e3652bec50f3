// Stand-in for the Baidu sign-in SDK's sign-in result (the SDK is not served here): the address the
// sign-in page goes on to.
package unnamed;

import com.baidu.oauth.sdkbqt.result.OauthResult;

public class AuthLoginResult extends OauthResult {
    public String url;
}
