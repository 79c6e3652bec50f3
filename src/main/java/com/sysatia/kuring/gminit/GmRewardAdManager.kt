/*
 * Wraps one reward-video ad unit of the TTAdSdk mediation layer. loadRwdAd requests the ad and
 * stores it in mTTRewardVideoAd once it is cached. showRewardAd attaches an interaction listener
 * and plays the ad. initPreloading loads the ad and then calls onLoadSuccess, while directShow
 * sets mIsLoadedAndShow so that the cached callback calls showRewardAd itself. Register a
 * GirdMenuStateListener through init before loading, because every outcome reaches the caller only
 * through it. Each request, show and click goes to GetMapHttpUtil.reportAdReport, and the network
 * name, slot and eCPM captured on show are reused by the later click report.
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

import java.lang.ref.WeakReference

/**
 * mAdUnitId is the code id requested from the SDK and is sent in every report; label only tags log
 * lines.
 */
class GmRewardAdManager(private val mAdUnitId: String, private val label: String) {

    /**
     * In the show-related callbacks, adType is the value last passed to directShow or
     * showRewardAd.
     */
    interface GirdMenuStateListener {
        fun onLoadSuccess()  // 预加载成功
        fun onLoadError()
        fun showVideoClosed(adType: Int)
        fun onEarnRewards()
        fun onShowError(adType: Int)
    }

    private var mListener: GirdMenuStateListener? = null
    private var mContextRef: WeakReference<Activity>? = null

    /**
     * Filled from the mediation manager's showEcpm in onAdShow and never cleared, so click reports
     * carry the values of the most recent show; they stay empty until the first show.
     */
    private var preEcpm = ""
    private var adNetworkPlatformName = "" // sdk平台名称
    private var adNetworkRitId = ""

    /**
     * Set by both load callbacks and left unchanged by a load error; while it is null, isReady is
     * false and showRewardAd fails with onShowError.
     */
    var mTTRewardVideoAd: TTRewardVideoAd? = null
    /**
     * Read in onRewardVideoCached to choose between showing at once and calling onLoadSuccess;
     * directShow sets it to true and initPreloading sets it to false.
     */
    private var mIsLoadedAndShow = false // 激励视频是否是：加载后立即展示的模式
    private var mAdType = 0   // 广告类别
    /**
     * clickNum and showNum limit click reports to one per show: showRewardAd increments showNum,
     * and a click reports only while clickNum differs, then copies showNum. Example: after the
     * first show showNum is 1 and clickNum is 0, so the first click reports and sets clickNum to
     * 1, and a second click on the same ad does nothing.
     */
    var clickNum = 0
    var showNum = 0

    // 加载激励视频
    private fun loadRwdAd(activity: Activity, mScenarioId: String) {
        // The activity is held weakly; the cached callback reads it back later and gives up if the
        // activity has been collected.
        this.mContextRef = WeakReference<Activity>(activity)
        val context = mContextRef?.get() ?: return
        // The request is asynchronous, so the report at the end of this method is sent before any
        // listener callback below runs.
        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(context)
        //step4:创建广告请求参数AdSlot,具体参数含义参考文档
        val adSlot: AdSlot = AdSlot.Builder().setCodeId(mAdUnitId)
            .setOrientation(TTAdConstant.VERTICAL) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
            .build()
        //step5:请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                mListener?.onLoadError()
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                mTTRewardVideoAd = ad
            }

            override fun onRewardVideoCached() {
            }

            // Only this callback decides what happens next, while onRewardVideoAdLoad just stores
            // the ad early. In show-at-once mode, a collected activity ends the flow silently,
            // with no listener call.
            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                mTTRewardVideoAd = ad

                if (mIsLoadedAndShow) {
                    val mContext = mContextRef?.get() ?: return
                    showRewardAd(mContext, mAdType, "")     // 直接展示
                } else {
                    mListener?.onLoadSuccess()
                    GetMapHttpUtil.reportAdReport(
                        3, "GroMore", "", mAdUnitId,
                        "jilivoid", "", "iapp"
                    )
                }
            }
        })
        //step6.3：上报（GroMore请求广告）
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
     * 此方案为：直接加载并展示的模式。
     */
    fun directShow(activity: Activity, mScenarioId: String, adType: Int) {
        // When ads are switched off in AdConfig, this returns without any callback; initPreloading
        // and showRewardAd behave the same way.
        if (!AdConfig.ad_status) {
            return
        }
        Log.e(AdConfig.TAG, "[$label] 激励预加载 directShow！")
        mAdType = adType
        mIsLoadedAndShow = true // 激励视频是加载后立即展示的模式.
        loadRwdAd(activity, mScenarioId)
    }
    /**
     * 功能：开始预加载广告（后台加载，不弹窗）
     */
    fun initPreloading(activity: Activity, mScenarioId: String) {
        if (!AdConfig.ad_status) {
            return
        }
        Log.e(AdConfig.TAG, "[$label] 激励预加载！mScenarioId: $mScenarioId")
        mIsLoadedAndShow = false
        loadRwdAd(activity, mScenarioId)
    }

    // 注册监听器
    fun init(listener: GmRewardAdManager.GirdMenuStateListener) {
        mListener = listener
    }

    // 释放资源（需要时手工调用）
    fun release() {
        // Counters, the mode flag and the captured eCPM values are not reset, so a manager reused
        // after release keeps them.
        if (mTTRewardVideoAd != null) {
            mTTRewardVideoAd = null
        }
        mListener = null
        mContextRef?.clear()
        mContextRef = null
    }


    // 激励是否已准备就绪
    fun isReady(): Boolean {
        // Returns false when no ad is stored or when the ad has no mediation manager.
        return mTTRewardVideoAd?.mediationManager?.isReady ?: false
    }

    //直接显示出激励视频
    fun showRewardAd(activity: Activity, adType: Int, scene: String) {

        if (!AdConfig.ad_status) {
            return
        }

        this.mAdType = adType
        // showNum rises on every call that passes the ad_status check, even when the not-ready
        // branch below then fails.
        showNum++
        if (mTTRewardVideoAd == null || !isReady()) {
            if (mListener != null) {
                mListener?.onShowError(mAdType)
            }
            return
        }

        val rewardAd = mTTRewardVideoAd
        if (rewardAd != null) {
            // A fresh listener is set on each show and captures rewardAd, so its callbacks act on
            // this ad even if mTTRewardVideoAd is replaced later.
            rewardAd.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                override fun onAdShow() {
                    //改变提示的字段
                    if (AdConfig.rewardTip != null) {
                        // The reward tip is shown here and hidden on close, on video error or when
                        // the reward arrives.
                        AdConfig.rewardTip?.showRewardTip("VIP发放中，请勿退出")
                    }

                    val bestEcpm = rewardAd.mediationManager?.showEcpm
                    if (bestEcpm != null) {
                        adNetworkPlatformName = bestEcpm.sdkName
                        adNetworkRitId = bestEcpm.slotId
                        preEcpm = bestEcpm.ecpm
                    }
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
                    if (clickNum != showNum){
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
                    if (mListener != null) mListener?.showVideoClosed(mAdType)
                }

                override fun onVideoComplete() {
                }

                override fun onVideoError() {
                    AdConfig.rewardTip?.hideRewardTip()
                    if (mListener != null) mListener?.onShowError(mAdType)
                }

                override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String?) {
                }

                override fun onSkippedVideo() {
                }

                // onEarnRewards fires on every call, whatever isRewardValid says.
                override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
                    mListener?.onEarnRewards()

                    // 隐藏奖励发放中提示
                    AdConfig.rewardTip?.hideRewardTip()
                }
            })

            //step6:在获取到广告后展示
            rewardAd.showRewardVideoAd(activity)
        }
    }



}
