/*
 * Sequences up to two splash ads in the given containers and leads to the main page. Listener
 * callbacks write the public ad1/ad2 flags and call the synchronized evaluateState. It waits while
 * an ad is on screen, shows a rendered ad that has not started, starts a relay timer while the
 * other ad is still loading, or navigates once both ads are closed or failed. Countdown timers
 * bound these waits. goToMain runs its body at most once: it sets isNavigated, which makes later
 * callbacks and timers return early. When AdConfig.adLoadMode is 1, release only forwards to
 * LegacyDoubleSplashController.
 */
package com.sysatia.kuring.gminit

import android.app.Activity
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.FrameLayout

private const val DEFAULT_SPLASH_SCENE = "开屏"
private const val DEFAULT_SPLASH_COUNT = 2

/**
 * 双开屏调度状态机
 * 根据两个开屏广告的加载、展示与关闭状态决定展示顺序，并通过超时计时器保证最终进入主页。
 */
class DoubleSplashManager @JvmOverloads constructor(
    private val activity: Activity,
    private val container1: FrameLayout,
    private val container2: FrameLayout,
    private val listener: DoubleSplashListener,
    private val scene: String = DEFAULT_SPLASH_SCENE,
    splashCount: Int = DEFAULT_SPLASH_COUNT
) {
    constructor(
        activity: Activity,
        container1: FrameLayout,
        container2: FrameLayout,
        listener: DoubleSplashListener,
        splashCount: Int
    ) : this(activity, container1, container2, listener, DEFAULT_SPLASH_SCENE, splashCount)

    interface DoubleSplashListener { fun onGoToMain() }

    private val normalizedSplashCount = normalizeSplashCount(splashCount)

    /**
     * Chosen once at construction. A later change to adLoadMode does not switch the path that
     * release takes.
     */
    private val legacyDelegate: LegacyDoubleSplashController? = if (AdConfig.adLoadMode == 1) {
        LegacyDoubleSplashController(activity, container1, container2, listener, scene, normalizedSplashCount)
    } else {
        null
    }

    /**
     * Closed and Failed both count as "finished" for evaluateState. When the ShowStarted flags are
     * set, they hold back every other decision until that ad closes or fails.
     */
    var ad1Shown = false; var ad1Closed = false; var ad1Failed = false; var ad1Rendered = false; private var ad1ShowStarted = false
    var ad2Shown = false; var ad2Closed = false; var ad2Failed = false; var ad2Rendered = false; private var ad2ShowStarted = false
    var isNavigated = false
    /**
     * Public so the listeners can cancel the show monitor and the force-close timer directly.
     */
    var showMonitorTimer: CountDownTimer? = null; var forceCloseTimer: CountDownTimer? = null

    private var shouldLoadAd2Param = true
    /**
     * The relay wait only starts when this is true and the other ad has neither rendered nor
     * failed.
     */
    private var isAd2LoadingStarted = false
    /**
     * Shared by both relay branches. Nothing resets it, so at most one relay timer is ever started
     * per manager.
     */
    private var isRelayTimerStarted = false

    private var globalWaitingTimer: CountDownTimer? = null
    private var relayWaitingTimer: CountDownTimer? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Any count above 1 becomes 2; everything else becomes 1. For example, 5 → 2 and 0 or -3 → 1.
     */
    private fun normalizeSplashCount(count: Int): Int = if (count > 1) 2 else SPLASH_COUNT_ONE
    private fun shouldLoadSecondSplash(): Boolean = normalizedSplashCount >= SPLASH_COUNT_TWO

    /**
     * Appends the ad index to the scene, e.g. "开屏" with index 2 gives "开屏2".
     */
    private fun splashScene(adIndex: Int): String = scene + adIndex

    fun loadAds(shouldLoadAd2: Boolean = true) {}

    private fun triggerLoadAd2() {}

    private fun showAd(adType: Int) {}

    /**
     * 核心状态机
     */
    @Synchronized
    internal fun evaluateState() {
        // Once navigation has happened, every later callback or timer re-evaluation is a no-op.
        if (isNavigated) return

        // While an ad is visible, nothing else may be shown, and any pending waits are stopped.
        if ((ad1Shown && !ad1Closed) || (ad2Shown && !ad2Closed)) {
            cancelAllWaitingTimers(); return
        }

        // Both ads are finished in any mix. For example, ad1Failed with ad2Closed navigates
        // immediately.
        if ((ad1Closed || ad1Failed) && (ad2Closed || ad2Failed)) {
            goToMain(); return
        }
        // An ad whose show has begun but not ended blocks all later branches, so the two ads never
        // overlap.
        if (ad1ShowStarted && !ad1Closed && !ad1Failed) return
        if (ad2ShowStarted && !ad2Closed && !ad2Failed) return

        // Before either ad has started, ad 1 takes priority; ad 2 is shown first only if ad 1 is
        // not ready.
        if (!ad1ShowStarted && !ad2ShowStarted) {
            // 有第一开屏
            if (ad1Rendered && !ad1Closed && !ad1Failed) { showAd(1); return }
            // 无第一开屏 直接开屏二
            if (ad2Rendered && !ad2Closed && !ad2Failed) { showAd(2); return }
        }

        // 第一开屏已结束：展示第二开屏，或启动接力计时器防止卡死
        if (ad1Failed || ad1Closed) {
            if (ad2Rendered && !ad2ShowStarted && !ad2Closed && !ad2Failed) {
                showAd(2); return
            }
            // 第二开屏仍在加载中，接力等待
            if (isAd2LoadingStarted && !ad2Rendered && !ad2Failed) {
                // 在主线程清空第一屏广告残留
                if (ad1Closed && container1.childCount > 0) {
                    mainHandler.post {
                        container1.removeAllViews()
                        // When both ads share one container, it stays visible for ad 2 and is only
                        // emptied.
                        if (container1 !== container2) container1.visibility = android.view.View.GONE
                    }
                }

                if (!isRelayTimerStarted) {
                    isRelayTimerStarted = true
                    // 接力等待超时：Ad1 失败等待 8 秒，正常关闭等待 4 秒，超时后进入主页
                    val fallbackTime = if (ad1Failed) 8000L else 4000L
                    startRelayWaitingTimer(fallbackTime)
                }
                return
            }
        }

        // 第二开屏已结束：展示第一开屏，或启动接力计时器防止卡死
        if (ad2Failed || ad2Closed) {
            if (ad1Rendered && !ad1ShowStarted && !ad1Closed && !ad1Failed) {
                showAd(1);
                return
            }
            // 第一开屏已渲染或已失败时不再等待
            if (ad1Rendered || ad1Failed) {
                return
            }
            // 在主线程清空第二屏广告残留
            if (ad2Closed && container2.childCount > 0) {
                mainHandler.post {
                    container2.removeAllViews()
                    if (container1 !== container2) container2.visibility = android.view.View.GONE
                }
            }
            // A relay timer cancelled by an onShow is not started again here, because the flag
            // stays true.
            if (!isRelayTimerStarted) {
                isRelayTimerStarted = true
                // 接力等待超时：Ad2 失败等待 8 秒，正常关闭等待 4 秒，超时后进入主页
                val fallbackTime = if (ad2Failed) 8000L else 4000L
                startRelayWaitingTimer(fallbackTime)
            }
            return
        }
    }

    /**
     * Stops only the waiting timers. The show monitor and the force-close timer must be cancelled
     * separately.
     */
    internal fun cancelAllWaitingTimers() {
        globalWaitingTimer?.cancel()
        relayWaitingTimer?.cancel()
    }

    /**
     * Replaces any earlier global timer. The 1-second tick does nothing; only onFinish matters.
     */
    private fun startGlobalWaitingTimer(durationMs: Long) {
        globalWaitingTimer?.cancel()
        globalWaitingTimer = object : CountDownTimer(durationMs, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                if (isNavigated) return
                Log.w(AdConfig.TAG, "DoubleSplash: 全局等待超时，强制进入主页")
                goToMain()
            }
        }.start()
    }

    private fun startRelayWaitingTimer(durationMs: Long) {
        relayWaitingTimer?.cancel()
        relayWaitingTimer = object : CountDownTimer(durationMs, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                if (isNavigated) return
                Log.w(AdConfig.TAG, "DoubleSplash: 接力等待 Ad2 超时，强制进入主页")
                goToMain()
            }
        }.start()
    }

    /** 广告展示后最多 7 秒，超时强制进入主页 */
    internal fun startForceCloseTimer() {
        // Restarting on each onShow gives the second ad its own full 7 seconds.
        forceCloseTimer?.cancel()
        forceCloseTimer = object : CountDownTimer(7000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                if (isNavigated) return
                Log.w(AdConfig.TAG, "DoubleSplash: 广告展示已达7秒上限，防止SDK卡死，强制进入主页")
                goToMain()
            }
        }.start()
    }

    /** 触发展示后 3 秒内未收到展示回调，视为展示失败 */
    private fun startShowMonitor(adType: Int) {
        showMonitorTimer?.cancel()
        showMonitorTimer = object : CountDownTimer(3000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                if (isNavigated) return
                // On timeout the ad is marked both failed and closed, so evaluateState treats it
                // as finished. For example, if ad 1 stays silent after ad 2 has already closed,
                // this leads straight to goToMain.
                if (adType == 1 && !ad1Shown) {
                    Log.e(AdConfig.TAG, "DoubleSplash: 触发了Ad1展示但3秒未响应，视为展示失败")
                    ad1Failed = true
                    ad1Closed = true
                    evaluateState()
                    return
                }
                if (adType == 2 && !ad2Shown) {
                    Log.e(AdConfig.TAG, "DoubleSplash: 触发了Ad2展示但3秒未响应，视为展示失败")
                    ad2Failed = true
                    ad2Closed = true
                    evaluateState()
                }
            }
        }.start()
    }

    internal fun goToMain() {
        // Timers and listener callbacks can all reach this method, and the guard keeps onGoToMain
        // to a single call.
        if (isNavigated) return
        isNavigated = true
        cancelAllWaitingTimers()
        showMonitorTimer?.cancel()
        forceCloseTimer?.cancel()

        // 🌟 清理所有残留任务
        mainHandler.removeCallbacksAndMessages(null)
        // Called last, after all timers and queued container cleanups have been stopped.
        listener.onGoToMain()
    }


    fun release() {
        legacyDelegate?.release()
        // In legacy mode, this manager's own timers and the SPAdFactory splashes are left
        // untouched.
        if (legacyDelegate != null) return

        cancelAllWaitingTimers()
        showMonitorTimer?.cancel(); forceCloseTimer?.cancel()
        mainHandler.removeCallbacksAndMessages(null)
        // Releases both shared splash ad instances held by SPAdFactory.
        SPAdFactory.splashOne.release(); SPAdFactory.splashTwo.release()
    }

    companion object {
        const val SPLASH_COUNT_ONE = 1
        const val SPLASH_COUNT_TWO = 2
    }
}
