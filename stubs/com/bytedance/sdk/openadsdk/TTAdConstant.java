// Stand-in for the Pangle/GroMore ad SDK (not served by any registry here): ads never fill.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int VERTICAL = 1;
}
