// Stand-in for the Baidu sign-in SDK (vendor-distributed, not served here): sign-in never completes.
package com.baidu.oauth.sdkbqt.result;

public class OauthResult {
}
