/*
 * Loads one feed ad through the TTAdSdk mediation API and later renders it into a container.
 * initData stores the context, container, media id and scene, then requests the ad. The load
 * callback keeps the first returned ad in mTTFeedAd. showFeedAd can only render once that callback
 * has run: it attaches a render listener and calls render, and on success the ad view replaces the
 * container's contents. On show and click, ecpm and slotId are read from the mediation manager and
 * passed to LegacyAdRequestService.report, with first argument 0 for a show and 1 for a click, and
 * 2 after the load request.
 */
package com.sysatia.kuring.gminit

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager

internal class LegacyMediationFeedService {
    private var mContext: Context? = null
    private var mFeedContainer: ViewGroup? = null
    private var mMediaId: String = ""
    var mTTFeedAd: TTFeedAd? = null
    private var manager: MediationNativeManager? = null
    /**
     * Counts every showFeedAd call, including calls made before an ad has loaded; initData resets
     * it to zero.
     */
    var showFeedAdCount: Int = 0
    private var sceneDetail: String = "0"
    private var ecpm: String = ""
    private var slotId: String = ""

    fun initData(context: Context, feedContainer: ViewGroup, mediaId: String, sceneDetail: String) {
        showFeedAdCount = 0
        mContext = context
        mFeedContainer = feedContainer
        mMediaId = mediaId
        this.sceneDetail = sceneDetail
        AdConfig
        loadFeedAd(context)
    }

    /**
     * After this, mFeedContainer is null, so a render success that arrives late adds nothing.
     */
    fun release() {
        mTTFeedAd?.destroy()
        mTTFeedAd = null
        mFeedContainer = null
        mContext = null
    }

    fun showFeedAd(sceneDetail: String) {
        showFeedAdCount++
        val ttFeedAd = mTTFeedAd
        // No ad has loaded yet: the count is still incremented, but nothing is rendered.
        if (ttFeedAd == null) {
            AdConfig
            return
        }
        // Kept in a field so that fillEcpm in the show and click callbacks reads this ad's
        // manager.
        manager = ttFeedAd.mediationManager
        ttFeedAd.setExpressRenderListener(object : MediationExpressRenderListener {
            override fun onRenderSuccess(displayView: View?, viewWidth: Float, viewHeight: Float, isExpress: Boolean) {
                val adView = ttFeedAd.adView ?: return
                // The view is detached from any earlier parent first, because Android throws
                // IllegalStateException when a view that already has a parent is added to another.
                UIUtils.removeFromParent(adView)
                mFeedContainer?.removeAllViews()
                mFeedContainer?.addView(adView)
            }

            override fun onRenderFail(displayView: View?, msg: String?, errorCode: Int) {
                AdConfig
            }

            override fun onAdClick() {
                fillEcpm(manager)
                LegacyAdRequestService.report(1, "0", ecpm, mMediaId, slotId, null, mContext, sceneDetail)
            }

            override fun onAdShow() {
                fillEcpm(manager)
                LegacyAdRequestService.report(0, "0", ecpm, mMediaId, slotId, null, mContext, sceneDetail)
            }
        })
        ttFeedAd.render()
    }

    private fun loadFeedAd(context: Context) {
        try {
            val adSlot = AdSlot.Builder()
                .setCodeId(mMediaId)
                .setImageAcceptedSize(UIUtils.getScreenWidthInPx(context), UIUtils.dp2px(context, 0f))
                .setAdCount(1)
                .build()
            TTAdSdk.getAdManager().createAdNative(context).loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
                override fun onError(code: Int, msg: String?) {
                    AdConfig
                }

                override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
                    if (ads.isNullOrEmpty()) {
                        AdConfig
                        return
                    }
                    AdConfig
                    // Only the first ad is kept, which matches setAdCount(1).
                    mTTFeedAd = ads[0]
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The finally block runs as soon as the request is issued, before any load callback.
            // So ecpm and slotId hold whatever earlier shows left, which is empty before the first
            // show.
            LegacyAdRequestService.report(2, "0", ecpm, mMediaId, slotId, null, mContext, sceneDetail)
        }
    }

    /**
     * If the manager or its show ecpm is null, the previous ecpm and slotId are kept.
     */
    private fun fillEcpm(manager: MediationNativeManager?) {
        manager?.showEcpm?.let {
            ecpm = it.ecpm
            slotId = it.slotId
        }
    }
}
