/*
 * On a successful authorization result, casts it to AuthLoginResult and calls loadUrl on the
 * stored webView with a value derived from the result's url.
 */
package unnamed;

import com.baidu.oauth.sdkbqt.auth.i;
import com.baidu.oauth.sdkbqt.result.OauthResult;

/**
 * @功能描述:授权登陆结果返回
 */
public class OauthResultListener extends OauthResultCallback {

    public final i webView;

    public OauthResultListener(i webView) {
        this.webView = webView;
    }

    @Override
    public void onSuccess(OauthResult oauthResult) {
        // The cast throws ClassCastException if the result is any other OauthResult subtype.
        AuthLoginResult authResult = (AuthLoginResult) oauthResult;
        loadAuthResult(authResult);
    }

    /**
     * 加载授权登录结果
     */
    public void loadAuthResult(AuthLoginResult authResult) {
        i webView = this.webView;
        // loadUrl receives whatever i.fQJRAN7Ss returns for this webView and the result's url, not
        // the url itself.
        webView.loadUrl(i.fQJRAN7Ss(webView, authResult.url));
    }
}
