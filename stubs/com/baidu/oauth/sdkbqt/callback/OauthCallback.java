// Stand-in for the Baidu sign-in SDK (vendor-distributed, not served here): sign-in never completes.
package com.baidu.oauth.sdkbqt.callback;

import com.baidu.oauth.sdkbqt.result.OauthResult;

public interface OauthCallback {
    void onSuccess(OauthResult result);
}
