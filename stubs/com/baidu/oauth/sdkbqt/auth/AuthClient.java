// Stand-in for the Baidu sign-in SDK (vendor-distributed, not served here): sign-in never completes.
package com.baidu.oauth.sdkbqt.auth;

public class AuthClient {
    public static boolean isCancelled(AuthClient client) {
        return true;
    }

    public static void deliverResult(AuthClient client, String result) {
    }
}
