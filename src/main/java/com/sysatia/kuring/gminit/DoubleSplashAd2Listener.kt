/*
 * Does the same job as the first-ad listener for the second splash ad. Its callbacks write the ad2
 * flags on DoubleSplashManager, adjust the show monitor and the 7-second cap, and then re-run
 * evaluateState.
 */
package com.sysatia.kuring.gminit

import android.util.Log

class DoubleSplashAd2Listener(private val manager: DoubleSplashManager) : GmSplashAdManager.GmSplashAdListener {
    override fun onShow() {
        manager.ad2Shown = true
        manager.cancelAllWaitingTimers()
        manager.showMonitorTimer?.cancel()
        manager.startForceCloseTimer()
        manager.evaluateState()
    }
    override fun onClose() {
        manager.ad2Closed = true
        // Closing stops the 7-second cap, so it cannot navigate while the next ad is still
        // pending.
        manager.forceCloseTimer?.cancel()
        manager.evaluateState()
    }
    override fun onLoadFinish() {
        manager.ad2Rendered = true
        manager.evaluateState()
    }
    override fun onLoadFail() {
        Log.e(AdConfig.TAG, "DoubleSplash: Ad 2 加载失败")
        manager.ad2Failed = true
        manager.evaluateState()
    }
}
