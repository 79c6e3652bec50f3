/*
 * Schedules interstitial, feed and rewarded ads through AsService on the main looper, alternating
 * each ad kind between two slot ids by flipping counters in AdConfig. Every entry point except the
 * rewarded one first checks AdConfig.ad_status and whether the activity is still alive, and the
 * interstitial ones report closure at once when that check fails. Interstitial and reward shows
 * are posted after a fixed delay, so initAd always runs before showAd. Shared state (the handler
 * queue, the feed throttle timestamp and the double-interstitial session fields) is reset together
 * by clearDelays. Closure callbacks are guarded so each ad type is reported at most once per
 * request.
 */
package com.sysatia.kuring.gminit

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.ViewGroup

/**
 * All state is held in plain, unsynchronized fields shared by every caller, and every delayed step
 * runs on the main looper.
 */
@Suppress("DEPRECATION", "UNCHECKED_CAST")
object LZYInitJLAdsUtils {
    /**
     * Gap between initAd and showAd for each interstitial; showAd runs only if the activity is
     * still usable when the gap ends.
     */
    private const val INTERSTITIAL_SHOW_DELAY_MS = 1500L
    private const val REWARD_SHOW_DELAY_MS = 2000L
    private const val FEED_LOAD_MIN_INTERVAL_MS = 1000L
    private const val SECOND_INTERSTITIAL_LOAD_DELAY_MS = 1000L
    /**
     * A double session older than this is force-finished by its own timer, and a new caller may
     * replace it.
     */
    private const val DOUBLE_INTERSTITIAL_SESSION_TIMEOUT_MS = 60000L

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Zero means no feed load has been accepted yet, so the first call always passes the throttle.
     */
    private var lastFeedLoadAt = 0L
    private var lastFeedLoadType = ""
    private var isDoubleInterstitialRunning = false
    private var doubleInterstitialStartedAt = 0L
    /**
     * Only ever incremented and never reset by clearDelays, so a late closure from an earlier
     * session can never match the current id.
     */
    private var doubleInterstitialSessionId = 0L
    /**
     * Callbacks of the session owner plus any callers that joined while it was running.
     */
    private val doubleInterstitialCallbacks = mutableListOf<(String) -> Unit>()
    /**
     * Types already dispatched in the current session; used to dedupe dispatches and to replay
     * them to late joiners.
     */
    private val doubleInterstitialCompletedTypes = linkedSetOf<String>()

    /**
     * Shows one interstitial, choosing "full" or "full2" from AdConfig.adsFlag; onAdClosed gets
     * that type once, whether the ad closes, fails or the activity is gone when the delay ends.
     * Example: adsFlag 0 picks "full" with GMCPAd_ID_IN and sets the flag to 1, so the next call
     * picks "full2".
     */
    fun showAsServiceTurn(
        activity: Activity,
        scene: String,
        onAdClosed: ((String) -> Unit)? = null
    ) {
        if (!AdConfig.ad_status || !isUsable(activity)) {
            // The flag is not advanced on this path, so repeated skipped calls report the same
            // type.
            onAdClosed?.invoke(nextInterstitialType())
            return
        }

        val asService = AsService()
        val adType = nextInterstitialType()
        val adId = if (adType == "full") {
            AdConfig.GMCPAd_ID_IN
        } else {
            AdConfig.GMCPAd_ID_IN_TWO
        }

        // Needed because both the listener and the onUnavailable path can report the same ad.
        var callbackSent = false
        fun notifyClosed() {
            if (!callbackSent) {
                callbackSent = true
                onAdClosed?.invoke(adType)
            }
        }

        asService.initAd(adType, activity, adId, fullListener = interstitialListener(adType) { notifyClosed() })
        postShowDelay(activity, action = {
            asService.showAd(adType, scene)
        }, onUnavailable = {
            notifyClosed()
            asService.cleanUpAfterShow()
        })
        // The flip happens right away, before the ad shows, so rapid calls still alternate while
        // earlier shows are pending.
        AdConfig.adsFlag = (AdConfig.adsFlag + 1) % 2
    }

    /**
     * Shows "full" and then "full2" in one session, giving onAdClosed each type once. A second
     * call within 60 s starts no ads and joins the running session instead.
     */
    fun showAsServiceDoubleTurn(
        activity: Activity,
        scene: String,
        onAdClosed: ((String) -> Unit)? = null
    ) {
        if (!AdConfig.ad_status || !isUsable(activity)) {
            // Both types are reported so a caller waiting for two closures still completes.
            onAdClosed?.invoke("full")
            onAdClosed?.invoke("full2")
            return
        }

        val sessionId = acquireDoubleInterstitialSession(onAdClosed)
        // Zero means this call joined an existing session; real ids start at 1 because the counter
        // is incremented before it is returned.
        if (sessionId == 0L) return

        val asService = AsService()
        // The session ends once both types have closed here.
        val completedTypes = linkedSetOf<String>()
        var sessionFinished = false

        fun finishSession() {
            if (sessionFinished) return
            sessionFinished = true
            asService.cleanUpAfterShow()
            releaseDoubleInterstitialSession(sessionId)
        }

        fun notifyClosed(adType: String) {
            // Drops closures that arrive after the timeout or clearDelays has ended this session.
            if (!isDoubleInterstitialSessionActive(sessionId)) return
            dispatchDoubleInterstitialCallback(adType)
            completedTypes.add(adType)
            if (completedTypes.size >= 2) {
                finishSession()
            }
        }

        asService.initAd(
            "full",
            activity,
            AdConfig.GMCPAd_ID_IN,
            fullListener = interstitialListener("full") { notifyClosed(it) }
        )
        postShowDelay(activity, action = {
            asService.showAd("full", scene)
        }, onUnavailable = {
            notifyClosed("full")
        })

        // The second ad is initialised 1000 ms after the call, so its show runs at 2500 ms, about
        // 1000 ms after the first show at 1500 ms.
        mainHandler.postDelayed({
            if (!isDoubleInterstitialSessionActive(sessionId)) return@postDelayed
            if (!isUsable(activity)) {
                notifyClosed("full2")
                return@postDelayed
            }
            asService.initAd(
                "full2",
                activity,
                AdConfig.GMCPAd_ID_IN_TWO,
                fullListener = interstitialListener("full2") { notifyClosed(it) }
            )
            postShowDelay(activity, action = {
                asService.showAd("full2", scene)
            }, onUnavailable = {
                notifyClosed("full2")
            })
        }, SECOND_INTERSTITIAL_LOAD_DELAY_MS)

        // Ends the session even if no listener ever fires; any type not yet closed by then is
        // never reported.
        mainHandler.postDelayed({
            if (isDoubleInterstitialSessionActive(sessionId)) {
                finishSession()
            }
        }, DOUBLE_INTERSTITIAL_SESSION_TIMEOUT_MS)
    }

    /**
     * Loads a feed ad into container. feedAdSlot 1 or 2 pins "feed" or "feed2" and leaves the
     * rotation alone; any other value alternates by AdConfig.feedAdsFlag. With the throttle
     * enabled, a call within 1000 ms of the last accepted one returns without loading.
     */
    fun showFeedAsServiceTurn(
        activity: Activity,
        container: ViewGroup,
        scene: String,
        enableLoadIntervalLimit: Boolean = true,
        feedAdSlot: Int? = null
    ) {
        if (!AdConfig.ad_status || !isUsable(activity)) return

        val fixedFeedType = resolveFixedFeedType(feedAdSlot)
        val adType = fixedFeedType ?: nextFeedType()
        if (enableLoadIntervalLimit && !canStartFeedLoad(adType)) return

        val asService = AsService()
        // Unlike interstitials, initAd and showAd run back to back with no delay.
        when (adType) {
            "feed" -> {
                asService.initAd(
                    "feed",
                    activity,
                    AdConfig.FEEDSIMPLE_ID_ONE,
                    container = container,
                    sceneDetail = scene
                )
                asService.showAd("feed", scene)
            }
            "feed2" -> {
                asService.initAd(
                    "feed2",
                    activity,
                    AdConfig.FEEDSIMPLE_ID_TWO,
                    container = container,
                    sceneDetail = scene
                )
                asService.showAd("feed2", scene)
            }
        }

        // Example: two calls with feedAdSlot 1 leave feedAdsFlag unchanged.
        if (fixedFeedType == null) {
            AdConfig.feedAdsFlag = (AdConfig.feedAdsFlag + 1) % 2
        }
    }

    /**
     * Starts a preload on the shared feedThree instance, skipping it when isReady already reports
     * true.
     */
    fun preloadFeedAdThree(activity: Activity) {
        if (!AdConfig.ad_status || !isUsable(activity)) return
        FeedAdFactory.feedThree.apply {
            if (isReady()) return
            initPreloading(activity, NativeFeedAdCallback())
        }
    }

    /**
     * Shows the preloaded feedThree ad if ready; otherwise falls back to the alternating feed with
     * the default throttle and starts a preload for the next call.
     */
    fun showPreloadedFeedAdThreeOrFallback(
        activity: Activity,
        container: ViewGroup,
        scene: String
    ) {
        if (!AdConfig.ad_status || !isUsable(activity)) return
        FeedAdFactory.feedThree.apply {
            if (isReady()) {
                showAd(container, activity, scene)
            } else {
                showFeedAsServiceTurn(activity, container, scene)
                preloadFeedAdThree(activity)
            }
        }
    }

    /**
     * Shows a rewarded video; [play] runs once, after the video closes or fails.
     */
    fun showAdJLTurn(
        diaLog: Dialog,
        activity: Activity,
        scene: String,
        tag: String,
        play: () -> Unit
    ) {
        // Guards against the listener and the delayed show path both finishing; the dialog is
        // dismissed before play runs.
        var finished = false
        fun finishOnce() {
            if (finished) return
            finished = true
            dismissIfShowing(diaLog)
            play.invoke()
        }

        val rewardListener = object : GmRewardAdManager.GirdMenuStateListener {
            // Load success and earned rewards do not end the flow; only close, show error or load
            // error do.
            override fun onLoadSuccess() {}

            override fun onEarnRewards() {}

            override fun showVideoClosed(adType: Int) {
                finishOnce()
            }

            override fun onShowError(adType: Int) {
                finishOnce()
            }

            override fun onLoadError() {
                finishOnce()
            }
        }

        val asService = AsService()
        asService.initAd("reward", activity, AdConfig.GMRDAd_ID_IN, rewardListener = rewardListener)
        // Skipped if a load error has already finished the flow during the 2000 ms wait.
        mainHandler.postDelayed({
            if (finished) return@postDelayed
            if (isUsable(activity)) {
                asService.showAd("reward", scene)
            } else {
                finishOnce()
            }
        }, REWARD_SHOW_DELAY_MS)
    }

    /**
     * Removes every pending post on mainHandler, including scheduled shows and the double-session
     * timeout, then resets the throttle and the session; the session id is kept, so closures from
     * before stay ignored.
     */
    fun clearDelays() {
        mainHandler.removeCallbacksAndMessages(null)
        lastFeedLoadAt = 0L
        lastFeedLoadType = ""
        clearDoubleInterstitialSession()
    }

    private fun postShowDelay(
        activity: Activity,
        onUnavailable: (() -> Unit)? = null,
        action: () -> Unit
    ) {
        mainHandler.postDelayed({
            if (isUsable(activity)) {
                action.invoke()
            } else {
                onUnavailable?.invoke()
            }
        }, INTERSTITIAL_SHOW_DELAY_MS)
    }

    /**
     * A null, finishing or destroyed activity counts as unusable.
     */
    private fun isUsable(activity: Activity?): Boolean {
        return activity != null && !activity.isFinishing && !activity.isDestroyed
    }

    /**
     * Only an accepted call stamps the time. Example: accepted at 10000 ms, a call at 10600 is
     * rejected (600 < 1000) and the window does not move, and a call at 11000 is accepted and
     * stamps 11000.
     */
    private fun canStartFeedLoad(type: String): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastFeedLoadAt > 0L && now - lastFeedLoadAt < FEED_LOAD_MIN_INTERVAL_MS) {
            return false
        }
        lastFeedLoadAt = now
        lastFeedLoadType = type
        return true
    }

    private fun interstitialListener(
        type: String,
        onAdClosed: ((String) -> Unit)?
    ): GmInterstitialAdManager.GirdMenuStateListener = object : GmInterstitialAdManager.GirdMenuStateListener {
        // Per-listener guard, so onError followed by showVideoClosed reports only once.
        private var callbackSent = false

        override fun onSuccess() {}

        override fun onError() {
            notifyInterstitialClosed(type, onAdClosed)
        }

        override fun showVideoClosed(adType: Int) {
            notifyInterstitialClosed(type, onAdClosed)
        }

        override fun onShowError(adType: Int) {
            notifyInterstitialClosed(type, onAdClosed)
        }

        private fun notifyInterstitialClosed(
            adType: String,
            onAdClosed: ((String) -> Unit)?
        ) {
            if (!callbackSent) {
                callbackSent = true
                onAdClosed?.invoke(adType)
            }
        }
    }

    /**
     * If a session started under 60 s ago is running, the caller joins it: types already
     * dispatched are replayed to it at once, it is added for later ones, and 0 is returned.
     * Otherwise any stale session is cleared and a new one starts with the caller as its only
     * callback.
     */
    private fun acquireDoubleInterstitialSession(onAdClosed: ((String) -> Unit)?): Long {
        val now = SystemClock.elapsedRealtime()
        if (isDoubleInterstitialRunning && now - doubleInterstitialStartedAt < DOUBLE_INTERSTITIAL_SESSION_TIMEOUT_MS) {
            onAdClosed?.let { callback ->
                doubleInterstitialCompletedTypes.forEach(callback)
                doubleInterstitialCallbacks.add(callback)
            }
            return 0L
        }

        if (isDoubleInterstitialRunning) {
            clearDoubleInterstitialSession()
        }

        isDoubleInterstitialRunning = true
        doubleInterstitialStartedAt = now
        doubleInterstitialSessionId += 1L
        doubleInterstitialCallbacks.clear()
        doubleInterstitialCompletedTypes.clear()
        onAdClosed?.let { doubleInterstitialCallbacks.add(it) }
        return doubleInterstitialSessionId
    }

    private fun isDoubleInterstitialSessionActive(sessionId: Long): Boolean {
        // The running flag catches a cleared session; the id comparison catches a newer one.
        return isDoubleInterstitialRunning && doubleInterstitialSessionId == sessionId
    }

    private fun releaseDoubleInterstitialSession(sessionId: Long) {
        if (!isDoubleInterstitialSessionActive(sessionId)) return
        clearDoubleInterstitialSession()
    }

    private fun dispatchDoubleInterstitialCallback(adType: String) {
        // add returns false for a repeated type, so each type is dispatched once per session. The
        // list is copied before iterating so a callback may join mid-dispatch, and each failure is
        // logged so the remaining callbacks still run.
        if (doubleInterstitialCompletedTypes.add(adType)) {
            doubleInterstitialCallbacks.toList().forEach { callback ->
                try {
                    callback.invoke(adType)
                } catch (e: Exception) {
                    Log.e(AdConfig.TAG, "showDoubleInterstitial callback error: ${e.message}")
                }
            }
        }
    }

    /**
     * Leaves doubleInterstitialSessionId untouched so older ids stay invalid.
     */
    private fun clearDoubleInterstitialSession() {
        isDoubleInterstitialRunning = false
        doubleInterstitialStartedAt = 0L
        doubleInterstitialCallbacks.clear()
        doubleInterstitialCompletedTypes.clear()
    }

    /**
     * Any exception from dismissing is swallowed so play still runs afterwards.
     */
    private fun dismissIfShowing(dialog: Dialog) {
        try {
            if (dialog.isShowing) dialog.dismiss()
        } catch (_: Exception) {
        }
    }

    /**
     * Example: slot 1 gives "feed", slot 2 gives "feed2", and null or any other value gives null,
     * which means rotate.
     */
    private fun resolveFixedFeedType(feedAdSlot: Int?): String? {
        return when (feedAdSlot) {
            1 -> "feed"
            2 -> "feed2"
            else -> null
        }
    }

    /**
     * Even flag picks "full" and odd picks "full2"; for example flag 3 gives "full2".
     */
    private fun nextInterstitialType(): String {
        return if ((AdConfig.adsFlag % 2) == 0) {
            "full"
        } else {
            "full2"
        }
    }

    private fun nextFeedType(): String {
        return if ((AdConfig.feedAdsFlag % 2) == 0) {
            "feed"
        } else {
            "feed2"
        }
    }

}
