/*
 * Feeds the first splash ad's SDK callbacks into DoubleSplashManager. Each callback sets the
 * matching ad1 flag, starts or stops the manager's timers, and then calls evaluateState so the
 * state machine picks the next step.
 */
package com.sysatia.kuring.gminit

import android.util.Log

class DoubleSplashAd1Listener(private val manager: DoubleSplashManager) : GmSplashAdManager.GmSplashAdListener {
    override fun onShow() {
        manager.ad1Shown = true
        manager.cancelAllWaitingTimers() // 🌟 成功展示，取消等待计时器
        // The show callback has arrived, so the 3-second show monitor must not mark this ad as
        // failed.
        manager.showMonitorTimer?.cancel()
        manager.startForceCloseTimer()
        manager.evaluateState()
    }
    override fun onClose() {
        manager.ad1Closed = true
        manager.forceCloseTimer?.cancel()
        manager.evaluateState()
    }
    override fun onLoadFinish() {
        manager.ad1Rendered = true
        manager.evaluateState()
    }
    override fun onLoadFail() {
        Log.e(AdConfig.TAG, "DoubleSplash: Ad 1 加载失败")
        manager.ad1Failed = true
        manager.evaluateState()
    }
}
