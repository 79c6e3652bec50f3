/*
 * Loads and shows one rewarded video ad through the ad SDK's mediation layer, and passes its
 * events to one GirdMenuStateListener. init must run first, because loading passes the stored
 * activity to the SDK and the callbacks call the lateinit listener. initPreloading requests an ad,
 * and the load callbacks store it in shared state. showRewardAd later plays that ad and reports
 * show and click events with the serving network's eCPM data. All state lives in this singleton,
 * so each new load replaces the stored ad.
 */
package com.sysatia.kuring.gminit

import android.app.Activity
import android.os.Bundle
import android.util.Log

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager

/**
 * 激励广告加载类
 *
 */
object RvAdUtils {

    /**
     * Set by both load callbacks and read by isReady and showRewardAd, so a later load replaces
     * the ad that will be shown next.
     */
    var mTTRewardVideoAd: TTRewardVideoAd? = null

    private var mIsLoadedAndShow = false

    private var mAdUnitId: String = AdConfig.GMRDAd_ID_IN
    lateinit var mListener: GirdMenuStateListener
    private var mContext: Activity? = null

    var mAdType = 0

    /**
     * showRewardAd increments showNum on every call, even when no ad is shown, and a click reports
     * only while clickNum differs from it. Example: with showNum 3 and clickNum 2, the first click
     * reports and sets clickNum to 3, and later clicks during that show are skipped.
     */
    var clickNum = 0
    var showNum = 0
    /**
     * Filled in onAdShow and reused by the click report; if showEcpm is null they keep the values
     * from an earlier show.
     */
    private var adNetworkPlatformName = ""
    private var adNetworkRitId = ""
    private var preEcpm = ""

    fun init(
        listener: GirdMenuStateListener,
        activity: Activity
    ) {
        mListener = listener
        mContext = activity
    }

    /**
     * Does nothing when ads are switched off in AdConfig.
     */
    fun initPreloading(scenarioId: String) {
        if (!AdConfig.ad_status) return
        Log.e(AdConfig.TAG,"激励预加载！mScenarioId:" + scenarioId)
        mIsLoadedAndShow = false
        loadRwdAd(scenarioId)
    }


    /**
     * Having an ad is not enough; it also needs a mediation manager that reports ready.
     */
    fun isReady(): Boolean = mTTRewardVideoAd != null
            && mTTRewardVideoAd!!.mediationManager != null
            && mTTRewardVideoAd!!.mediationManager.isReady


    /**
     * Requests a vertical, muted ad for the fixed ad unit with bid notification. Report type 2 is
     * sent as soon as the request is issued, before any callback; type 3 is sent once the ad is
     * cached.
     */
    private fun loadRwdAd(scenarioId: String) {
        //step1:初始化sdk
        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext)
        //激励视频广告请求参数
        val adSlot = AdSlot.Builder()
            .setCodeId(mAdUnitId) //广告位id
            .setOrientation(TTAdConstant.VERTICAL) //方向
            .setMediationAdSlot(
                MediationAdSlot.Builder().setMuted(true)
                    .setBidNotify(true).build()
            )
            .build()
        //step3:创建激励视频广告，设置广告监听
        mTTAdNative.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                mListener?.onLoadError()
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                // The ad is stored before caching finishes, which is why isReady also checks the
                // mediation manager.
                mTTRewardVideoAd = ad

            }

            override fun onRewardVideoCached() {
            }

            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                mTTRewardVideoAd = ad
                if (mIsLoadedAndShow) {
                    showRewardAd(mContext!!, mAdType, "")
                    return
                }
                // Success is signalled only from the cached callback, so the listener hears of it
                // once the ad is cached.
                mListener?.onLoadSuccess()

                GetMapHttpUtil.reportAdReport(
                    3,
                    "GroMore",
                    "",
                    mAdUnitId,
                    "jilivoid",
                    "",
                    "iapp"
                )

            }
        })
        GetMapHttpUtil.reportAdReport(
            2,
            "GroMore",
            "",
            mAdUnitId,
            "jilivoid",
            "",
            "iapp"
        )


    }

    /**
     * Returns without any callback when ads are off or no ready ad is stored. mAdType is saved so
     * that the close and error callbacks can report it.
     */
    fun showRewardAd(activity: Activity, adType: Int, scene: String) {
        if (!AdConfig.ad_status) return
        mAdType = adType
        showNum++
        // the listener keeps the ad it was attached to, even if a newer one gets loaded
        val ad = mTTRewardVideoAd
        if (ad != null && ad.mediationManager.isReady) {
            ad.setRewardAdInteractionListener(object :
                TTRewardVideoAd.RewardAdInteractionListener {
                override fun onAdShow() {
                    val mAdm: MediationBaseManager? = ad.getMediationManager()
                    AdConfig.rewardTip?.showRewardTip("VIP发放中，请勿退出")
                    if (mAdm != null && mAdm.showEcpm != null) {
                        mAdm.showEcpm.getEcpm()
                        mAdm.showEcpm.getSdkName()
                        mAdm.showEcpm.slotId
                        adNetworkPlatformName = mAdm.showEcpm.getSdkName()
                        adNetworkRitId = mAdm.showEcpm.slotId
                        preEcpm = mAdm.showEcpm.getEcpm()
                    }

                    // Report type 0 carries the caller's scene; the other reports use "iapp".
                    GetMapHttpUtil.reportAdReport(
                        0,
                        adNetworkPlatformName,
                        adNetworkRitId,
                        mAdUnitId,
                        "jilivoid",
                        preEcpm,
                        scene
                    )

                }

                override fun onAdVideoBarClick() {
                    if (clickNum != showNum) {
                        GetMapHttpUtil.reportAdReport(
                            1,
                            adNetworkPlatformName,
                            adNetworkRitId,
                            mAdUnitId,
                            "jilivoid",
                            preEcpm,
                            "iapp"
                        )
                        clickNum = showNum

                    }
                }

                override fun onAdClose() {
                    AdConfig.rewardTip?.hideRewardTip()
                    // Reads the shared mAdType, which the most recent showRewardAd call set.
                    mListener?.showVideoClosed(mAdType)
                }

                override fun onVideoComplete() {
                }

                override fun onVideoError() {
                    AdConfig.rewardTip?.hideRewardTip()
                    mListener?.onShowError(mAdType)
                }

                override fun onRewardVerify(
                    rewardVerify: Boolean,
                    rewardAmount: Int,
                    rewardName: String?,
                    errorCode: Int,
                    errorMsg: String?
                ) {
                }

                override fun onSkippedVideo() {
                }

                override fun onRewardArrived(
                    isRewardValid: Boolean,
                    rewardType: Int,
                    extraInfo: Bundle?
                ) {

                    if (extraInfo != null) {
                        extraInfo.toString()
                    }
                    // The reward is passed on only when the SDK marks it valid, but the tip is
                    // hidden in either case.
                    if (isRewardValid) {
                        mListener?.onEarnRewards()
                    }
                    AdConfig.rewardTip?.hideRewardTip()
                }
            })
            ad.showRewardVideoAd(activity)
        }
    }

    interface GirdMenuStateListener {
        fun onEarnRewards()
        fun showVideoClosed(adType: Int)
        fun onLoadError()
        fun onLoadSuccess()
        fun onShowError(adType: Int)
    }


}
