/*
 * Holds per-slot state for six ad slots (two each of feed, reward and full): initAd creates a
 * manager for a slot, and the timer classes read and write the shown flags, managers and weak
 * references kept here. When AdConfig.adLoadMode is 1, initAd and cleanUpAfterShow forward to
 * LegacyAsService and leave every local field untouched. initAd must run for a type before its
 * timer polls, because while the matching manager field is null the full and reward timers cancel
 * and the feed timers do nothing. cleanUpAfterShow touches only the two full slots.
 */
package com.sysatia.kuring.gminit

import android.app.Activity
import android.os.CountDownTimer
import android.view.ViewGroup
import java.lang.ref.WeakReference

/**
 * 广告服务
 */
class AsService {
    // 兼容层
    private val legacyDelegate: LegacyAsService? = if (AdConfig.adLoadMode == 1) LegacyAsService() else null

    companion object {
        /**
         * Keys matched by initAd's when; any other string matches no branch and creates nothing.
         */
        const val TYPE_FEED = "feed"
        const val TYPE_REWARD = "reward"
        const val TYPE_FULL = "full"
        const val TYPE_FEED2 = "feed2"
        const val TYPE_REWARD2 = "reward2"
        const val TYPE_FULL2 = "full2"

        private const val TICK_INTERVAL = 100L
        private const val MAX_WAIT_MS = 12000L
    }

    private val TAG = AdConfig.TAG

    // 状态标记
    var isFeed1Shown = false
    /**
     * Each flag is set to true by its timer just before it calls show, and nothing in this class
     * clears it, so a slot shows at most once unless a caller resets the flag.
     */
    var isReward1Shown = false
    var isFull1Shown = false
    var isFeed2Shown = false
    var isReward2Shown = false
    var isFull2Shown = false

    // 管理器实例
    var feedManager1: GmFeedAdManager? = null
    /**
     * Timers release and null these in onFinish, and cleanUpAfterShow does so for the full slots.
     */
    var rewardManager1: GmRewardAdManager? = null
    var fullManager1: GmInterstitialAdManager? = null
    var feedManager2: GmFeedAdManager? = null
    var rewardManager2: GmRewardAdManager? = null
    var fullManager2: GmInterstitialAdManager? = null

    // Timer 管理
    private var timerFeed1: CountDownTimer? = null
    private var timerReward1: CountDownTimer? = null
    private var timerFull1: CountDownTimer? = null
    private var timerFeed2: CountDownTimer? = null
    private var timerReward2: CountDownTimer? = null
    private var timerFull2: CountDownTimer? = null

    // 使用弱引用防止 Activity 内存泄漏
    var fallbackActivityRef1: WeakReference<Activity>? = null
    /**
     * Slot-1 timers fall back to ref1 and slot-2 timers to ref2 when ActivityStackManager has no
     * top activity; only the full types set these, so a feed or reward slot initialised alone has
     * no fallback.
     */
    var fallbackActivityRef2: WeakReference<Activity>? = null
    /**
     * A feed timer shows only while its container is still reachable; a feed initAd with a null
     * container keeps any earlier container.
     */
    var feedContainer1Ref: WeakReference<ViewGroup>? = null
    var feedContainer2Ref: WeakReference<ViewGroup>? = null

    fun showAd(type: String, scene: String) {
    }

    /**
     * Feed and reward slots and all shown flags are left as they are; a full timer still running
     * afterwards finds a null manager and cancels itself.
     */
    fun cleanUpAfterShow() {
        if (legacyDelegate != null) {
            legacyDelegate.cleanUpAfterShow()
            return
        }

        fullManager1?.release()
        fullManager2?.release()
        fullManager1 = null
        fullManager2 = null
        timerFull1?.cancel()
        timerFull2?.cancel()
        timerFull1 = null
        timerFull2 = null
    }

    /**
     * Replaces the manager for type with a new one, using the AdConfig default unit id when adId
     * is null, attaches the given listener or the slot's default, then starts preloading on
     * activity. An exception is printed and swallowed, and any fields assigned before it stay set.
     */
    fun initAd(
        type: String,
        activity: Activity,
        adId: String?,
        container: ViewGroup? = null,
        rewardListener: GmRewardAdManager.GirdMenuStateListener? = null,
        fullListener: GmInterstitialAdManager.GirdMenuStateListener? = null,
        sceneDetail: String = "0"
    ) {
        if (legacyDelegate != null) {
            legacyDelegate.initAd(type, activity, adId, container, rewardListener, fullListener, sceneDetail)
            return
        }
        try {
            when (type) {
                TYPE_REWARD -> {
            // REWARD and REWARD2 fall back to the same default id, while each other type has its
            // own.
            val finalId = adId ?: AdConfig.GMRDAd_ID_IN
            rewardManager1 = RewardAdFactory.createManager(finalId, "动态激励视频1")
            val listener = rewardListener ?: RewardListenerOne()
            rewardManager1?.init(listener)
            rewardManager1?.initPreloading(activity, "")
        }

        TYPE_FEED -> {
            if (container != null) feedContainer1Ref = WeakReference(container)

            val finalId = adId ?: AdConfig.FEEDSIMPLE_ID_ONE
            feedManager1 = FeedAdFactory.createManager(finalId, "动态信息流1")
            // Feed slots ignore rewardListener and fullListener and always pass their default
            // listener to initPreloading instead of calling init.
            val listener = FeedListenerOne()
            feedManager1?.initPreloading(activity, listener, sceneDetail = sceneDetail)
        }

        TYPE_FULL -> {
            fallbackActivityRef1 = WeakReference(activity)
            val finalId = adId ?: AdConfig.GMCPAd_ID_IN
            fullManager1 = CpAdFactory.createManager(finalId, "动态插屏1")
            val listener = fullListener ?: FullListenerOne()
            fullManager1?.init(listener)
            fullManager1?.initPreloading(activity, "")
        }

        TYPE_FEED2 -> {
            if (container != null) feedContainer2Ref = WeakReference(container)

            val finalId = adId ?: AdConfig.FEEDSIMPLE_ID_TWO
            feedManager2 = FeedAdFactory.createManager(finalId, "动态信息流2")
            val listener = FeedListenerTwo()
            feedManager2?.initPreloading(activity, listener, sceneDetail = sceneDetail)
        }

        TYPE_FULL2 -> {
            fallbackActivityRef2 = WeakReference(activity)
            val finalId = adId ?: AdConfig.GMCPAd_ID_IN_TWO
            fullManager2 = CpAdFactory.createManager(finalId, "动态插屏2")
            val listener = fullListener ?: FullListenerTwo()
            fullManager2?.init(listener)
            fullManager2?.initPreloading(activity, "")
        }

        TYPE_REWARD2 -> {
            val finalId = adId ?: AdConfig.GMRDAd_ID_IN
            rewardManager2 = RewardAdFactory.createManager(finalId, "动态激励视频2")
            val listener = rewardListener ?: RewardListenerTwo()
            rewardManager2?.init(listener)
            rewardManager2?.initPreloading(activity, "")
             }
         }
     } catch (e: Exception) {
         e.printStackTrace()
     }
    }
}
