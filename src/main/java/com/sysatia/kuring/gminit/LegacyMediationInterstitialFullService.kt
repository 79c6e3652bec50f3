/*
 * Loads one full-screen video ad and shows it on the stored activity, reporting the outcome to an
 * optional GirdMenuStateListener. initData resets the flags, stores the activity and media id, and
 * starts the load. The cached callback stores the ad and its manager, sets
 * ifOnFullScreenVideoCached and calls onSuccess, while a load error calls onError.
 * showInterstitialFullAd attaches an interaction listener and shows the ad, or calls
 * onShowError(101) when the activity or ad is unavailable. Shows and bar clicks are reported
 * through LegacyAdRequestService.report, with ecpm and slotId read from the mediation manager.
 */
package com.sysatia.kuring.gminit

import android.app.Activity
import android.content.Context

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager

internal class LegacyMediationInterstitialFullService(
    private val listener: GmInterstitialAdManager.GirdMenuStateListener?,
) {
    private var mActivity: Activity? = null
    private var ecpm: String = ""
    private var slotId: String = ""
    /**
     * Set only by the cached callback; initData clears it.
     */
    var ifOnFullScreenVideoCached: Boolean = false
    var ifShowInterstitialFullAd: Boolean = false
    var mTTFullScreenVideoAd: TTFullScreenVideoAd? = null
    var manager: MediationFullScreenManager? = null
        /**
         * Only the load callbacks assign it, from the loaded ad.
         */
        private set
    private var mMediaId: String = ""
    var showInterstitialFullAdCount: Int = 0

    fun initData(context: Activity, mediaId: String) {
        showInterstitialFullAdCount = 0
        ifShowInterstitialFullAd = false
        ifOnFullScreenVideoCached = false
        mActivity = context
        mMediaId = mediaId
        AdConfig
        loadInterstitialFullAd(context)
    }

    fun release() {
        mTTFullScreenVideoAd = null
        mActivity = null
    }

    fun showInterstitialFullAd(sceneId: String) {
        showInterstitialFullAdCount++
        ifShowInterstitialFullAd = true
        val activity = mActivity
        val ad = mTTFullScreenVideoAd
        // The ad is null until a load callback has run, and release sets it back to null.
        if (activity == null || activity.isFinishing || activity.isDestroyed || ad == null) {
            AdConfig
            listener?.onShowError(101)
            return
        }
        ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onAdShow() {
                fillEcpm(manager)
                LegacyAdRequestService.report(0, "2", ecpm, mMediaId, slotId, null, mActivity, sceneId)
            }

            override fun onAdVideoBarClick() {
                fillEcpm(manager)
                LegacyAdRequestService.report(1, "2", ecpm, mMediaId, slotId, null, mActivity, sceneId)
            }

            override fun onAdClose() {
                // 102 is passed on every close, whether or not the video was skipped.
                listener?.showVideoClosed(102)
            }

            override fun onVideoComplete() = Unit

            override fun onSkippedVideo() = Unit
        })
        ad.showFullScreenVideoAd(activity)
    }

    private fun loadInterstitialFullAd(context: Context) {
        try {
            val adSlot = AdSlot.Builder()
                .setCodeId(mMediaId)
                .setOrientation(1)
                .build()
            TTAdSdk.getAdManager().createAdNative(context).loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
                override fun onError(code: Int, msg: String?) {
                    AdConfig
                    listener?.onError()
                }

                // This stores the ad before it is cached. Only the cached callback below sets the
                // cached flag and calls onSuccess.
                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                    AdConfig
                    mTTFullScreenVideoAd = ad
                    manager = ad?.mediationManager
                }

                override fun onFullScreenVideoCached() {
                    AdConfig
                }

                override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                    AdConfig
                    mTTFullScreenVideoAd = ad
                    manager = ad?.mediationManager
                    ifOnFullScreenVideoCached = true
                    listener?.onSuccess()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Unlike the show and click reports, no scene is passed here. This runs right after
            // the request is issued, so ecpm and slotId still hold the values from earlier shows.
            LegacyAdRequestService.report(2, "2", ecpm, mMediaId, slotId, null, mActivity)
        }
    }

    /**
     * If the manager or its show ecpm is null, the previous ecpm and slotId are kept.
     */
    private fun fillEcpm(manager: MediationFullScreenManager?) {
        manager?.showEcpm?.let {
            ecpm = it.ecpm
            slotId = it.slotId
        }
    }
}
