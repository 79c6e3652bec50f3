/*
 * Loads a GroMore full-screen video ad used as an interstitial. The ad can be shown as soon as it
 * is cached (directShow) or kept for a later showInterstitialFullAd call (initPreloading). Both
 * paths go through loadInterstitialFullAd, which keeps only a weak reference to the activity. When
 * the ad is cached, handleAdCached uses mIsLoadedAndShow to pick between showing now and telling
 * the listener onSuccess. Showing attaches an interaction listener that reports shows as type 0
 * and clicks as type 1. On close it notifies the listener and calls release, so each instance must
 * load again before its next show. A type 2 report is sent for every request and a type 3 report
 * for every preload that gets cached.
 */
package com.sysatia.kuring.gminit

import android.app.Activity
import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import java.lang.ref.WeakReference

/**
 * 插屏广告管理
 */
class GmInterstitialAdManager(internal val mAdUnitId: String, internal val label: String) {
    /**
     * GMCPShowFail is sent to onShowError and GMCPFullClosed to showVideoClosed.
     */
    companion object{
        const val GMCPShowFail = 101
        const val GMCPFullClosed = 102
        const val GMCPVideoComplete = 103
        const val GMCPSkippedVideo = 104
    }

    /**
     * This value is sent as the ad type in every report made by this class.
     */
    internal val adType = "chaping"

    /**
     * directShow sets this to true and initPreloading sets it to false; handleAdCached reads it
     * when the ad is cached.
     */
    private var mIsLoadedAndShow = false
    /**
     * The reference is weak, so a pending load does not keep the activity alive. If the activity
     * is collected before caching, a direct show fails with GMCPShowFail.
     */
    private var mContextRef: WeakReference<Activity>? = null
    internal var mListener: GirdMenuStateListener? = null
    var mTTFullScreenVideoAd: TTFullScreenVideoAd? = null

    /**
     * showNum goes up once for each show that passes the readiness check. clickNum catches up on
     * the first click, which limits click reports to one per show.
     */
    var showNum = 0
    var clickNum = 0

    internal var adNetworkPlatformName: String = ""
    internal var adNetworkRitId: String = ""
    internal var preEcpm: String = ""

    /**
     * 直接加载并展示
     */
    fun directShow(activity: Activity, scenarioId: String) {
        // The flag is set before loading starts, so the later cache callback shows the ad right
        // away.
        mIsLoadedAndShow = true
        Log.e(AdConfig.TAG, "[${label}] 直接加载并展示 mScenarioId: $scenarioId")
        loadInterstitialFullAd(activity, scenarioId)
    }

    /**
     * 设置回调
     *
     * @param listener
     */
    fun init(listener: GirdMenuStateListener) {
        // Every callback here uses a safe call, so events that happen before this listener is set
        // are dropped silently.
        mListener = listener
    }


    /**
     * 预加载
     */
    fun initPreloading(activity: Activity, scenarioId: String) {
        mIsLoadedAndShow = false
        Log.e(AdConfig.TAG, "[${label}] 预加载 mScenarioId: $scenarioId")
        loadInterstitialFullAd(activity, scenarioId)
    }

    /**
     * 是否已经加载完毕
     *
     * @return
     */
    fun isReady(): Boolean {
        // Returns false if the ad or its mediation manager is null, or if the SDK says the ad is
        // not ready.
        return mTTFullScreenVideoAd?.mediationManager?.isReady == true
    }

    /**
     * 释放相关的资源
     */
    fun release() {
        // This only drops the references; nothing is destroyed here. Afterwards isReady is false
        // and later load callbacks reach no listener.
        mTTFullScreenVideoAd = null
        mListener = null
        mContextRef?.clear()
        mContextRef = null
    }

    /**
     * Runs only from the cache callback that takes no arguments. It depends on
     * mTTFullScreenVideoAd having already been stored by one of the other load callbacks.
     */
    private fun handleAdCached() {
        if (mIsLoadedAndShow) {
            val context = mContextRef?.get()
            if (context != null) {
                // A direct show passes an empty scene, and that empty scene appears in its show
                // report.
                showInterstitialFullAd(context, "")
            } else {
                mListener?.onShowError(GMCPShowFail)
            }
        } else {
            mListener?.onSuccess()

            GetMapHttpUtil.reportAdReport(
                3, "GroMore", "", mAdUnitId,
                adType, "", "iapp"
            )
        }
    }

    /**
     * 展示插页广告
     *
     * @param activity
     */
    fun showInterstitialFullAd(activity: Activity, scene: String) {
        // The null check and isReady overlap, because isReady is already false for a null ad. In
        // either case the listener receives GMCPShowFail and no show is counted.
        if (null == mTTFullScreenVideoAd || !isReady()) {
            mListener?.onShowError(GMCPShowFail)
            return
        }

        // Incrementing showNum before showing makes clickNum differ, so the first click of this
        // show is reported.
        showNum++

        mTTFullScreenVideoAd?.run {
            setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                override fun onAdShow() {
                    // If showEcpm is absent, the fields keep the values from an earlier show, or
                    // stay empty.
                    mediationManager?.showEcpm?.let {
                        adNetworkPlatformName = it.sdkName
                        adNetworkRitId = it.slotId
                        preEcpm = it.ecpm
                    }

                    GetMapHttpUtil.reportAdReport(
                        0, adNetworkPlatformName, adNetworkRitId,
                        mAdUnitId, adType, preEcpm, scene
                    )

                    LZYCPCounterHelper.recordEvent()
                }

                override fun onAdVideoBarClick() {
                    Log.e(AdConfig.TAG, "[${label}] onAdVideoBarClick")

                    // For example, with showNum 1 and clickNum 0 the first click is reported and
                    // sets clickNum to 1. A second click during the same show then finds the two
                    // equal and is skipped.
                    if (clickNum != showNum) {
                        GetMapHttpUtil.reportAdReport(
                            1, adNetworkPlatformName, adNetworkRitId,
                            mAdUnitId, adType, preEcpm, "iapp"
                        )

                        clickNum = showNum
                    }
                }

                override fun onAdClose() {
                    Log.e(AdConfig.TAG, "[${label}] onAdClose")
                    // The listener is notified before release clears mListener, and release then
                    // drops the ad too.
                    mListener?.showVideoClosed(GMCPFullClosed)
                    LZYCPCounterHelper.fullToExecuteShowJL(activity, scene)

                    release()
                }

                override fun onVideoComplete() {
                    Log.e(AdConfig.TAG, "[${label}] onVideoComplete")
                }

                override fun onSkippedVideo() {
                    Log.e(AdConfig.TAG, "[${label}] onSkippedVideo")
                }

            })

            showFullScreenVideoAd(activity)
        }

    }

    interface GirdMenuStateListener {
        /**
         * 展示广告失败回调
         */
        fun onShowError(adType: Int)

        /**
         * 加载成功回调
         */
        fun onSuccess()

        /**
         * 加载失败回调
         */
        fun onError()

        /**
         * 关闭广广告回调
         */
        fun showVideoClosed(adType: Int)
    }


    private fun loadInterstitialFullAd(activity: Activity, scenarioId: String) {
        mContextRef = WeakReference(activity)
        // mContextRef was just built from a non-null parameter, so this early return guards a case
        // that does not occur in practice.
        val contextRef = mContextRef?.get() ?: return
        TTAdSdk.getAdManager().run {
            createAdNative(contextRef).run {
                loadFullScreenVideoAd(
                    AdSlot.Builder().setCodeId(mAdUnitId).setOrientation(
                        TTAdConstant.VERTICAL
                    ).build(), object : TTAdNative.FullScreenVideoAdListener {
                        // A load error only notifies the listener. mIsLoadedAndShow keeps its
                        // value until the next directShow or initPreloading call.
                        override fun onError(code: Int, message: String?) {
                            mListener?.onError()

                        }

                        override fun onFullScreenVideoCached() {
                            handleAdCached()
                        }

                        override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                            mTTFullScreenVideoAd = ad
                        }

                        override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                            mTTFullScreenVideoAd = ad
                        }
                    })
            }
        }

        // The request report is sent right after the load is issued, before any callback arrives.
        GetMapHttpUtil.reportAdReport(
            2, "GroMore", "", mAdUnitId,
            adType, "", "iapp"
        )
    }

}
