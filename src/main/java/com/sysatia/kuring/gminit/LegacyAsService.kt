/*
 * Loads legacy mediation ads on a background thread and keeps at most one loaded service per ad
 * type. initAd builds the requested service inside a staging instance through initServiceByType.
 * It moves that service into this instance only if no cleanUpAfterShow ran in the meantime, which
 * it checks with a generation counter under the instance lock. The timer helpers poll a given
 * service every 100 ms, show its ad once it qualifies and fewer than adCount ads have been shown,
 * and then cancel themselves.
 */
package com.sysatia.kuring.gminit

import android.app.Activity
import android.os.CountDownTimer
import android.util.Log
import android.view.ViewGroup

class LegacyAsService {
    companion object {
        const val TYPE_REWARD = "reward"
        const val TYPE_FULL = "full"
        const val TYPE_FULL2 = "full2"
        const val TYPE_FEED = "feed"
        const val TYPE_FEED2 = "feed2"

        private const val MAX_WAIT_MS = 12000L
        private const val TICK_INTERVAL_MS = 100L
        private const val SHOW_PROGRESS_PERCENT = 95f

        /**
         * Stores the new service in the matching field of the given instance. An unknown type does
         * nothing, and the feed types are skipped when container is null. A null adId falls back
         * to the AdConfig id for that type. Exceptions are logged and not rethrown, so the field
         * stays unset.
         */
        fun initServiceByType(
            type: String,
            container: ViewGroup?,
            service: LegacyAsService,
            fullListener: GmInterstitialAdManager.GirdMenuStateListener?,
            rewardListener: GmRewardAdManager.GirdMenuStateListener?,
            activity: Activity,
            adId: String?,
            sceneDetail: String
        ) {
            try {
                when (type) {
                    TYPE_REWARD -> {
                        val rewardService = LegacyMediationRewardService(rewardListener)
                        rewardService.initData(activity, adId ?: AdConfig.GMRDAd_ID_IN)
                        service.rewardService = rewardService
                    }
                    TYPE_FULL -> {
                        val fullService = LegacyMediationInterstitialFullService(fullListener)
                        fullService.initData(activity, adId ?: AdConfig.GMCPAd_ID_IN)
                        service.fullService = fullService
                    }
                    TYPE_FULL2 -> {
                        val fullService2 = LegacyMediationInterstitialFullService(fullListener)
                        fullService2.initData(activity, adId ?: AdConfig.GMCPAd_ID_IN_TWO)
                        service.fullService2 = fullService2
                    }
                    TYPE_FEED -> {
                        if (container != null) {
                            val feedService = LegacyMediationFeedService()
                            feedService.initData(activity, container, adId ?: AdConfig.FEEDSIMPLE_ID_ONE, sceneDetail)
                            service.feedService = feedService
                        }
                    }
                    TYPE_FEED2 -> {
                        if (container != null) {
                            val feedService2 = LegacyMediationFeedService()
                            feedService2.initData(activity, container, adId ?: AdConfig.FEEDSIMPLE_ID_TWO, sceneDetail)
                            service.feedService2 = feedService2
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(AdConfig.TAG, "LegacyAsService initAd error: ${e.message}")
                e.printStackTrace()
            }
        }
    }

    /**
     * A timer shows an ad only while the service's show count is below this value, so with the
     * default of 1 it shows only while the count is 0.
     */
    var adCount = 1
    private var rewardService: LegacyMediationRewardService? = null
    private var fullService: LegacyMediationInterstitialFullService? = null
    private var fullService2: LegacyMediationInterstitialFullService? = null
    private var feedService: LegacyMediationFeedService? = null
    private var feedService2: LegacyMediationFeedService? = null
    /**
     * cleanUpAfterShow increments this value. initAd adopts a loaded service only if the value has
     * not changed since the load started.
     */
    private var cleanupGeneration = 0

    /**
     * Copies only the non-null staging fields, so adopting one type keeps the services already
     * held for the other types.
     */
    private fun adoptFrom(staging: LegacyAsService) {
        staging.rewardService?.let { rewardService = it }
        staging.fullService?.let { fullService = it }
        staging.fullService2?.let { fullService2 = it }
        staging.feedService?.let { feedService = it }
        staging.feedService2?.let { feedService2 = it }
    }

    private fun startFeedTimer(service: LegacyMediationFeedService?, scene: String) {
        // Checks every 100 ms for up to 12 s and shows as soon as the feed ad object exists and
        // the count is under adCount. If the window ends first, nothing happens.
        object : CountDownTimer(MAX_WAIT_MS, TICK_INTERVAL_MS) {
            override fun onTick(millisUntilFinished: Long) {
                if (service == null) return
                val showCount = service.showFeedAdCount
                if (service.mTTFeedAd != null &&
                    service.showFeedAdCount < adCount) {
                    service.showFeedAd(scene)
                    cancel()
                }
            }
            override fun onFinish() {}
        }.start()
    }

    private fun startFullTimer(service: LegacyMediationInterstitialFullService?, scene: String) {
        object : CountDownTimer(MAX_WAIT_MS + 2000L, TICK_INTERVAL_MS) {
            override fun onTick(millisUntilFinished: Long) {
                if (service == null) return
                val totalMs = (MAX_WAIT_MS + 2000L).toFloat()
                // Progress is the elapsed share of 14 s. At 700 ms remaining it is (14000 - 700) /
                // 14000 * 100 = 95, and any later tick is past SHOW_PROGRESS_PERCENT.
                val progress = (totalMs - millisUntilFinished) / totalMs * 100f
                val prerequisite = !service.ifShowInterstitialFullAd &&
                        service.mTTFullScreenVideoAd != null &&
                        service.showInterstitialFullAdCount < adCount
                // If the service reports the video as cached, a ready manager shows the ad at
                // once. Otherwise the timer waits for progress above 95, which means the last 700
                // ms.
                val shouldShow = prerequisite && if (service.ifOnFullScreenVideoCached) {
                    val cached = service.manager?.isReady ?: false
                    cached || progress > SHOW_PROGRESS_PERCENT
                } else {
                    progress > SHOW_PROGRESS_PERCENT
                }
                if (shouldShow) {
                    service.showInterstitialFullAd(scene)
                    cancel()
                }
            }
            override fun onFinish() {}
        }.start()
    }

    private fun startRewardTimer(service: LegacyMediationRewardService?, scene: String) {
        // totalMs is 14 s while this timer runs for 12 s. Progress therefore starts near 14 (2000
        // / 14000 * 100) and passes 95 only when fewer than 700 ms remain.
        val totalMs = MAX_WAIT_MS + 2000L
        object : CountDownTimer(MAX_WAIT_MS, TICK_INTERVAL_MS) {
            override fun onTick(millisUntilFinished: Long) {
                if (service == null) return
                val progress = (totalMs - millisUntilFinished).toFloat() / totalMs * 100f
                val prerequisite = !service.ifShowRewardVideoAd &&
                        service.mTTRewardVideoAd != null &&
                        service.showRewardVideoAdCount < adCount
                // Uses the same show rule as the interstitial timer: a cached video with a ready
                // manager shows at once, and otherwise the ad waits for progress above 95.
                val shouldShow = prerequisite && if (service.onRewardVideoCached) {
                    val cached = service.manager?.isReady ?: false
                    cached || progress > SHOW_PROGRESS_PERCENT
                } else {
                    progress > SHOW_PROGRESS_PERCENT
                }
                if (shouldShow) {
                    service.showRewardVideoAd(scene)
                    cancel()
                }
            }
            override fun onFinish() {}
        }.start()
    }

    fun cleanUpAfterShow() {
        synchronized(this) {
            // The counter is incremented under the lock before releasing. A background load that
            // finishes after this point sees a changed generation and releases its own staging
            // services instead of storing them.
            cleanupGeneration++
            feedService?.release()
            feedService2?.release()
            fullService?.release()
            fullService2?.release()
            rewardService?.release()

            // Clearing the fields keeps a second cleanup from releasing the same services again
            // and leaves each slot empty for the next adoption.
            feedService = null
            feedService2 = null
            fullService = null
            fullService2 = null
            rewardService = null
        }
    }

    fun initAd(
        type: String,
        activity: Activity,
        adId: String?,
        container: ViewGroup? = null,
        rewardListener: GmRewardAdManager.GirdMenuStateListener? = null,
        fullListener: GmInterstitialAdManager.GirdMenuStateListener? = null,
        sceneDetail: String = "0"
    ) {
        // The generation is read before the worker thread starts. Any cleanup that runs while the
        // worker is loading changes it.
        val generation = synchronized(this) { cleanupGeneration }
        Thread {
            // Loading into a separate instance keeps half-built services out of this instance's
            // fields until the lock is held.
            val staging = LegacyAsService()
            initServiceByType(type, container, staging, fullListener, rewardListener, activity, adId, sceneDetail)
            synchronized(this) {
                // If the generations differ, this instance was cleaned during the load, so the
                // services just built are released instead of adopted.
                if (generation == cleanupGeneration) adoptFrom(staging) else staging.cleanUpAfterShow()
            }
        }.start()
    }

    fun showAd(type: String, scene: String) {
    }
}
