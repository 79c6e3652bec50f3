// Stand-in for the Kuaishou ad SDK's native ad (vendor-distributed, not served here); no ad is ever created.
package com.kwad.sdk.api;

public interface KsNativeAd {
    void reportAdVideoPlayStart();

    void reportAdVideoPlayEnd();
}
