// Stand-in for the Baidu sign-in SDK (vendor-distributed, not served here): sign-in never completes.
// Obfuscated web-view helper of the real SDK; it loads nothing.
package com.baidu.oauth.sdkbqt.auth;

public class i {
    public void loadUrl(String url) {
    }

    public static void fB40np(i helper) {
    }

    public static String fQJRAN7Ss(i helper, String url) {
        return url;
    }
}
