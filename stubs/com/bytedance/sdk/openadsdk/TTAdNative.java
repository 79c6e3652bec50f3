// Stand-in for the Pangle/GroMore ad SDK (not served by any registry here): ads never fill.
// Every load answers at once on the listener's error/fail path.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class TTAdNative {
    private static final int NO_FILL = 20001;

    /**
     * Calls the fail callback before returning and ignores the slot and timeout, unlike the real
     * SDK, which requests an ad and answers later.
     */
    public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout) {
        listener.onSplashLoadFail(new CSJAdError());
    }

    /**
     * The feed, full-screen and reward loads likewise report an error at once and never load.
     */
    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        listener.onError(NO_FILL, "no fill");
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        listener.onError(NO_FILL, "no fill");
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        listener.onError(NO_FILL, "no fill");
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }
}
