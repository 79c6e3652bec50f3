/*
 * Runs two splash ads side by side. It shows whichever renders first, hands over to the other when
 * the first closes or fails to appear, and calls the listener's onGoToMain at most once per
 * loadAds run. loadAds clears all flags, starts a 15-second overall timeout and starts preloading.
 * The two inner listener classes set the render, show and close flags and feed events into
 * handleState, which either shows the waiting ad or asks shouldGoToMain whether to leave. goToMain
 * sets navigated so that later callbacks do nothing. release cancels the timers and releases both
 * splash objects.
 */
package com.sysatia.kuring.gminit

import android.app.Activity
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout

internal class LegacyDoubleSplashController(
    private val activity: Activity,
    private val container1: FrameLayout,
    private val container2: FrameLayout,
    private val listener: DoubleSplashManager.DoubleSplashListener,
    private val scene: String,
    private val splashCount: Int,
) {
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * When false, shouldGoToMain counts ad 2 as already finished, so ad 1's outcome alone decides
     * navigation.
     */
    private var shouldLoadAd2 = true
    private var ad1Rendered = false
    private var ad2Rendered = false
    private var ad1LoadError = false
    private var ad2LoadError = false
    private var ad1Shown = false
    private var ad2Shown = false
    private var ad1Closed = false
    private var ad2Closed = false
    /**
     * The show-started flags are set before the activity check in showAd1/showAd2, so an attempt
     * on a finishing activity still blocks any later attempt to show that ad.
     */
    private var ad1ShowStarted = false
    private var ad2ShowStarted = false
    /**
     * Once true, handleState and goToMain return at once, so late listener or timer callbacks do
     * nothing until resetState clears it.
     */
    private var navigated = false

    private var showMonitorTimer: CountDownTimer? = null
    private var globalTimer: CountDownTimer? = null
    private var forceGoTimer: CountDownTimer? = null

    /**
     * resetState runs first so the callbacks of this run see fresh flags. The global timer starts
     * before loading so that a load that never reports back still ends in navigation.
     */
    fun loadAds(shouldLoadAd2: Boolean = true) {
        resetState(shouldLoadAd2)
        startGlobalTimer()
        loadAd1()
        if (shouldLoadAd2) loadAd2()
    }

    /**
     * On "6" for one ad, the other ad is shown if it has rendered but has neither appeared nor
     * started showing, and a 7-second force timer is armed. For example, ad 1 closes while ad 2 is
     * rendered and unshown, so showAd2 runs and no navigation happens yet.
     */
    fun handleState(adType: String, stateType: String) {
        if (navigated) return
        // "6": the ad was closed or never showed; any other state is a load failure
        when (stateType) {
            "6" -> {
                if (adType == "1" && !ad2Shown && ad2Rendered && !ad2ShowStarted) {
                    showAd2()
                    startForceGoTimer()
                    return
                }
                if (adType == "2" && !ad1Shown && ad1Rendered && !ad1ShowStarted) {
                    showAd1()
                    startForceGoTimer()
                    return
                }
            }
            else -> {
                // Any adType other than "1" is treated as ad 2.
                if (adType == "1") ad1LoadError = true else ad2LoadError = true
            }
        }

        if (shouldGoToMain()) {
            goToMain()
        }
    }

    /**
     * Example with ad 2 requested: ad1Closed is true and ad2LoadError is true, so ad2Finished is
     * true and the check on ad1Closed returns true. If ad 1 is closed but ad 2 is still loading,
     * every check is false and only the global timer ends the wait.
     */
    private fun shouldGoToMain(): Boolean {
        val ad2Expected = shouldLoadAd2
        // Ad 2 counts as finished if it was not requested, failed to load or was closed.
        val ad2Finished = !ad2Expected || ad2LoadError || ad2Closed
        if (ad1LoadError && ad2Finished) return true
        if (ad1Closed && ad2Finished) return true
        if (ad2Closed && (ad1LoadError || ad1Closed)) return true
        if (ad1Shown && ad1Closed && ad2LoadError) return true
        if (ad2Shown && ad2Closed && ad1LoadError) return true
        return false
    }

    /**
     * Cancelling all three timers stops any of them from calling goToMain or handleState after
     * navigation.
     */
    private fun goToMain() {
        if (navigated) return
        navigated = true
        globalTimer?.cancel()
        showMonitorTimer?.cancel()
        forceGoTimer?.cancel()
        listener.onGoToMain()
    }

    private fun resetState(shouldLoadSecond: Boolean) {
        shouldLoadAd2 = shouldLoadSecond
        navigated = false
        ad1Rendered = false
        ad2Rendered = false
        ad1LoadError = false
        ad2LoadError = false
        ad1Shown = false
        ad2Shown = false
        ad1Closed = false
        ad2Closed = false
        ad1ShowStarted = false
        ad2ShowStarted = false
    }

    private fun loadAd1() {
        // With the activity gone there is nothing to show on, so navigation happens without
        // loading.
        if (activity.isFinishing || activity.isDestroyed) {
            goToMain()
            return
        }
        SPAdFactory.splashOne.initPreloading(activity, Ad1Listener())
    }

    private fun loadAd2() {
        if (activity.isFinishing || activity.isDestroyed) {
            goToMain()
            return
        }
        SPAdFactory.splashTwo.initPreloading(activity, Ad2Listener())
    }

    private fun showAd1() {
        ad1ShowStarted = true
        if (activity.isFinishing || activity.isDestroyed) return
        SPAdFactory.splashOne.showSplash(container1, splashScene(1))
        // If onShow has not arrived 3 seconds after the show call, the ad is handled as closed
        // ("6"), which hands over to the other ad or navigates.
        startShowMonitor("1")
    }

    private fun showAd2() {
        ad2ShowStarted = true
        if (activity.isFinishing || activity.isDestroyed) return
        SPAdFactory.splashTwo.showSplash(container2, splashScene(2))
        startShowMonitor("2")
    }

    private fun startGlobalTimer() {
        globalTimer?.cancel()
        globalTimer = object : CountDownTimer(15000, 1000) {
            override fun onTick(millisUntilFinished: Long) = Unit
            override fun onFinish() {
                goToMain()
            }
        }.start()
    }

    /**
     * Only one monitor runs at a time, so starting one for ad 2 cancels a pending monitor for ad
     * 1.
     */
    private fun startShowMonitor(adType: String) {
        showMonitorTimer?.cancel()
        showMonitorTimer = object : CountDownTimer(3000, 200) {
            override fun onTick(millisUntilFinished: Long) = Unit
            override fun onFinish() {
                if (adType == "1" && !ad1Shown) {
                    handleState("1", "6")
                    return
                }
                if (adType == "2" && !ad2Shown) {
                    handleState("2", "6")
                }
            }
        }.start()
    }

    private fun startForceGoTimer() {
        forceGoTimer?.cancel()
        // Armed after a handover, so navigation happens 7 seconds later even if the second ad
        // never closes.
        forceGoTimer = object : CountDownTimer(7000, 200) {
            override fun onTick(millisUntilFinished: Long) = Unit
            override fun onFinish() {
                goToMain()
            }
        }.start()
    }

    /**
     * For example, scene "launch" with index 1 gives "launch1".
     */
    private fun splashScene(index: Int): String = scene + index

    private inner class Ad1Listener : GmSplashAdManager.GmSplashAdListener {
        override fun onLoadFinish() {
            ad1Rendered = true
            // If ad 2 already closed, hand over to ad 1 now.
            if (ad2Closed) {
                handleState("2", "6")
                return
            }
            // Ad 1 is shown at once only if ad 2 has not rendered and no show has started.
            // Otherwise it stays ready for a handover from handleState.
            if (ad2Rendered || ad1ShowStarted || ad2ShowStarted) return
            showAd1()
        }

        override fun onLoadFail() {
            handleState("1", "4")
        }

        override fun onShow() {
            ad1Shown = true
        }

        override fun onClose() {
            // The flag is set before handleState so that shouldGoToMain sees this close.
            ad1Closed = true
            handleState("1", "6")
        }
    }

    private inner class Ad2Listener : GmSplashAdManager.GmSplashAdListener {
        override fun onLoadFinish() {
            ad2Rendered = true
            // If ad 1 already closed, hand over to ad 2 now.
            if (ad1Closed) {
                handleState("1", "6")
                return
            }
            // Same rule as for ad 1: whichever ad renders first while nothing is showing gets
            // shown.
            if (ad1Rendered || ad1ShowStarted || ad2ShowStarted) return
            showAd2()
        }

        override fun onLoadFail() {
            handleState("2", "4")
        }

        override fun onShow() {
            ad2Shown = true
        }

        override fun onClose() {
            ad2Closed = true
            handleState("2", "6")
        }
    }

    /**
     * Stops everything without calling onGoToMain.
     */
    fun release() {
        globalTimer?.cancel()
        showMonitorTimer?.cancel()
        forceGoTimer?.cancel()
        mainHandler.removeCallbacksAndMessages(null)
        SPAdFactory.splashOne.release()
        SPAdFactory.splashTwo.release()
    }
}
