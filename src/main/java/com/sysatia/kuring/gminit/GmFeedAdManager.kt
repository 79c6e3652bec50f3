/*
 * Requests one GroMore feed ad per initPreloading call and keeps it in mTTFeedAd for display
 * through FeedAdRenderListener. The usual order is initPreloading, then the listener's
 * onLoadSuccess, then isReady, then the show callbacks, then release. mIsLoadAndShow is false
 * after a load result and is set to true by the render listener on show, which makes isReady
 * false. The network fields and counters here are written and read by FeedAdRenderListener. A
 * request report of type 2 is sent for each request that passes the ad switch, and a report of
 * type 3 follows each non-null load result.
 */
package com.sysatia.kuring.gminit

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd

class GmFeedAdManager(internal val mAdUnitId: String, internal val label: String) {
    internal var mListener: GirdMenuStateListener? = null

    var mTTFeedAd: TTFeedAd? = null
    var mIsLoadAndShow = false

    /**
     * FeedAdRenderListener compares clickNum with showNum to decide whether a click is reported.
     */
    internal var showNum = 0
    internal var clickNum = 0

    /**
     * These fields start empty and are filled from the winning network's showEcpm when the ad is
     * shown.
     */
    internal var adNetworkPlatformName: String = ""
    internal var adNetworkRitId: String = ""
    internal var preEcpm: String = ""

    /**
     * 预加载GroMore
     */
    fun initPreloading(context: Context, listener: GirdMenuStateListener, dip: Int = -1, sceneDetail: String = "0" ) {
        // With the ad switch off, the method returns before it stores the listener or sends any
        // report.
        if (!AdConfig.ad_status) return // 广告开关
        mListener = listener
        mIsLoadAndShow = false

        val adNative = TTAdSdk.getAdManager().createAdNative(context)
        val adSlot = AdSlot.Builder()
            .setCodeId(mAdUnitId) //融合配置后台位置代码ID
            .setImageAcceptedSize(
                UIUtils.getScreenWidthInPx(context),
                UIUtils.dp2px(context, 0f)
            )
            .setAdCount(1)
            .build()
        adNative.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
            override fun onError(code: Int, message: String?) {
                mIsLoadAndShow = false
                mListener?.onLoadError()
            }

            override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
                // A null list triggers nothing. An empty list leaves mTTFeedAd unchanged but still
                // fires onLoadSuccess and the type 3 report.
                ads?.run {
                    if (isNotEmpty()) {
                        mTTFeedAd = ads[0]
                        mTTFeedAd?.run {
                            PrintUtil.printLoadInfo(mTTFeedAd!!.mediationManager)
                        }
                    }
                    mIsLoadAndShow = false
                    mListener?.onLoadSuccess()

                    GetMapHttpUtil.reportAdReport(
                        3, "GroMore", "", mAdUnitId,
                        "xinxiliu", "", "iapp", "0", sceneDetail
                    )
                }
            }


        })
        // This request report is sent as soon as the load is issued, whatever the load later
        // returns.
        GetMapHttpUtil.reportAdReport(
            2, "GroMore", "", mAdUnitId,
            "xinxiliu", "", "iapp", "0", sceneDetail
        )
    }

    fun showAd(flContent: ViewGroup, activity: Activity,  scene: String) {
    }

    fun isReady(): Boolean {
        if (null != mTTFeedAd && mTTFeedAd != null) {
            val manager = mTTFeedAd!!.mediationManager
            // Ready means a stored ad whose mediation manager says it is ready and that has not
            // been shown yet.
            return null != manager && manager.isReady && !mIsLoadAndShow
        }
        return false
    }

    fun release() {
        // Destroys the SDK ad and drops the listener, so isReady returns false until another load
        // succeeds.
        mTTFeedAd?.destroy()
        mTTFeedAd = null
        mListener = null
    }

    interface GirdMenuStateListener {

        /**
         * 显示回调
         */
        fun onShowSuccess()

        /**
         * 加载成功回调
         */
        fun onLoadSuccess()

        /**
         * 加载失败回调
         */
        fun onLoadError()
    }
}
