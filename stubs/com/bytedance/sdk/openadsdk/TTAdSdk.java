// Stand-in for the Pangle/GroMore ad SDK (not served by any registry here): ads never fill.
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {}

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
