/*
 * Loads and shows one full-screen video ad through the TTAdSdk mediation layer, keeping the loaded
 * ad, the listener and the counters in a single shared object. Call init first to supply the
 * Activity and listener. After that, either directShow loads the ad and shows it once it is
 * cached, or initPreloading only loads it and calls onSuccess so that showInterstitialFullAd can
 * run later. Load requests, preload completions, shows and clicks are reported through
 * GetMapHttpUtil.reportAdReport with codes 2, 3, 0 and 1.
 */
package com.sysatia.kuring.gminit

import android.app.Activity
import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

object CpTwoAdUtils {
    /**
     * showNum counts calls to showInterstitialFullAd. After a click is reported, clickNum is set
     * to showNum, so each show sends at most one click report. For example, after the third show
     * the first click reports and sets clickNum to 3, and later clicks are skipped until showNum
     * becomes 4.
     */
    var clickNum = 0
    var showNum = 0
    /**
     * Set by init. It is used to create the ad loader and is the Activity passed in when
     * directShow shows the ad automatically.
     */
    private var mContext: Activity? = null
    /**
     * Must be assigned through init before any load callback fires, because reading an unassigned
     * lateinit property throws.
     */
    lateinit var mListener: GirdMenuStateListener
    var mTTFullScreenVideoAd: TTFullScreenVideoAd? = null //插屏广告对象
    var mAdUnitId = AdConfig.GMCPAd_ID_IN_TWO //GroMore广告位ID
    /**
     * These three are filled in onAdShow from showEcpm. They keep their earlier values, empty
     * before the first show, when showEcpm is null, and click reports reuse them.
     */
    private var adNetworkPlatformName = "" //三方广告渠道名称
    private var adNetworkRitId = "" //三方广告渠道ID
    private var preEcpm = "" //三方广告ECPM数据
    private val adType = "chaping" //广告类型

    /**
     * Codes passed as adType to the listener callbacks; onAdClose sends GMCPFullClosed.
     */
    var GMCPShowFail = 101
    var GMCPFullClosed = 102
    var GMCPVideoComplete = 103
    var GMCPSkippedVideo = 104

    /**
     * Read when the ad is cached, not when the load starts. It is shared, so a later directShow or
     * initPreloading call changes the mode of a load that is still pending.
     */
    private var mIsLoadedAndShow = false //是否是同时加载并展示

    interface GirdMenuStateListener {
        fun onError()

        fun onSuccess()

        fun onShowError(adType: Int)

        fun showVideoClosed(adType: Int)
    }

    fun init(context: Activity?, listener: GirdMenuStateListener) {
        this.mContext = context
        this.mListener = listener
    }

    fun directShow(scenarioId: String) {
        mIsLoadedAndShow = true
        Log.e(AdConfig.TAG, "引导插屏 2 mScenarioId:$scenarioId")
        loadInterstitialFullAd(scenarioId)
    }

    fun initPreloading(scenarioId: String) {//仅加载不展示
        mIsLoadedAndShow = false
        Log.e(AdConfig.TAG, "引导插屏2 mScenarioId:$scenarioId")
        loadInterstitialFullAd(scenarioId)
    }


    /**
     * Returns true only when an ad object exists and its mediation manager reports ready. It
     * returns false before any load.
     */
    fun isReady(): Boolean {
        var isReady = false
        if (mTTFullScreenVideoAd != null && mTTFullScreenVideoAd?.mediationManager != null) {
            isReady = mTTFullScreenVideoAd?.mediationManager!!.isReady
        }
        return isReady
    }

    /**
     * 加载插屏全屏广告
     */
    private fun loadInterstitialFullAd(scenarioId: String) {
        // A new loader is built from mContext on every load, so init must have run first.
        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext) //step2:创建TTAdNative对象,用于调用广告请求接口

        //step3:创建插全屏广告请求参数AdSlot
        val adSlot = AdSlot.Builder()
            .setCodeId(mAdUnitId) //广告位id
            .setOrientation(TTAdConstant.VERTICAL)
            .build()
        // The callbacks arrive asynchronously. The code-2 report below is sent right after the
        // request, whatever its outcome.
        mTTAdNative.loadFullScreenVideoAd(adSlot, object :
            TTAdNative.FullScreenVideoAdListener {
            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                mTTFullScreenVideoAd = ad
                if (mTTFullScreenVideoAd == null) {
                    return
                }
            }

            // In directShow mode the ad is shown at once with an empty scene. In preload mode the
            // listener is told of success and a code-3 report is sent.
            override fun onFullScreenVideoCached() {
                if (mIsLoadedAndShow) {
                    showInterstitialFullAd(mContext, "")
                } else {
                    mListener?.onSuccess()
                    GetMapHttpUtil.reportAdReport(
                        3,
                        "GroMore",
                        "",
                        mAdUnitId,
                        adType,
                        "",
                        "iapp"
                    )
                }

            }

            // This overload stores the cached ad, replacing the one kept from
            // onFullScreenVideoAdLoad.
            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                mTTFullScreenVideoAd = ad
            }

            override fun onError(code: Int, message: String?) {
                this@CpTwoAdUtils.mListener?.onError()
            }
        })
        GetMapHttpUtil.reportAdReport(
            2,
            "GroMore",
            "",
            mAdUnitId,
            adType,
            "",
            "iapp"
        )
    }

    /**
     * 展示插屏全屏广告
     */
    fun showInterstitialFullAd(activity: Activity?, scene: String) {
        // Raised before the readiness check, so calls that find no ready ad still advance showNum.
        showNum += 1
        mTTFullScreenVideoAd?.let {
            // When the ad is missing or not ready, nothing is shown and no listener is called.
            if (it.mediationManager.isReady) {
                // The interaction listener is set anew on each show, capturing this call's
                // activity and scene for the show report and the close handling.
                it.setFullScreenVideoAdInteractionListener(object :
                    TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                    override fun onAdShow() {
                        val mediationManager = it.mediationManager
                        //获取三方广告平台相关信息
                        if (mediationManager != null && mediationManager.showEcpm != null) {
                            adNetworkPlatformName = mediationManager.showEcpm.sdkName
                            adNetworkRitId = mediationManager.showEcpm.slotId
                            preEcpm = mediationManager.showEcpm.ecpm
                        }
                        GetMapHttpUtil.reportAdReport(
                            0,
                            adNetworkPlatformName,
                            adNetworkRitId,
                            mAdUnitId,
                            adType,
                            preEcpm,
                            scene
                        )
                        Log.e(AdConfig.TAG, "InterstitialFullActivity onAdShow")
                        LZYCPCounterHelper.recordEvent()
                    }

                    override fun onAdVideoBarClick() {
                        Log.e(AdConfig.TAG, "InterstitialFullActivity onAdVideoBarClick")
                        if (clickNum != showNum) {
                            GetMapHttpUtil.reportAdReport(
                                1,
                                adNetworkPlatformName,
                                adNetworkRitId,
                                mAdUnitId,
                                adType,
                                preEcpm,
                                "iapp"
                            )
                            clickNum = showNum
                        }
                    }

                    override fun onAdClose() {
                        Log.e(AdConfig.TAG, "InterstitialFullActivity onAdClose")
                        // The listener hears of the close before the activity and scene are handed
                        // to LZYCPCounterHelper.
                        mListener?.showVideoClosed(GMCPFullClosed)
                        LZYCPCounterHelper.fullToExecuteShowJL(activity, scene)
                    }

                    override fun onVideoComplete() {
                        Log.e(AdConfig.TAG, "InterstitialFullActivity onVideoComplete")
                    }

                    override fun onSkippedVideo() {
                        Log.e(AdConfig.TAG, "InterstitialFullActivity onSkippedVideo")
                    }
                })
                //展示广告
                it.showFullScreenVideoAd(activity)
                return
            }
        }
    }

}
