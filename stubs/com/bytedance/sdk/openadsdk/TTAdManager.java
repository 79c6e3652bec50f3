// Stand-in for the Pangle/GroMore ad SDK (not served by any registry here): ads never fill.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
