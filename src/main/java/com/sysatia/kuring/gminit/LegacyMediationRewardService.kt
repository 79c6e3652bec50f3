/*
 * Loads and shows one mediation rewarded-video ad through TTAdSdk and passes its events to an
 * optional GirdMenuStateListener. initData resets the counters, stores the activity and media id,
 * and starts an asynchronous load. The load callbacks keep the ad and its mediation manager, and
 * success is signalled only once the ad is cached. showRewardVideoAd needs a loaded ad and a live
 * activity. Its show and click callbacks copy ecpm and slotId from the manager before each
 * LegacyAdRequestService.report call. After release, a show reports an error until initData runs
 * again.
 */
package com.sysatia.kuring.gminit

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager

internal class LegacyMediationRewardService(private val listener: GmRewardAdManager.GirdMenuStateListener?) {
    /**
     * Becomes true only in the cached callback that receives the ad, and is cleared by initData.
     */
    var onRewardVideoCached = false

    /**
     * Counts every show request, including requests that fail the checks, and returns to 0 on
     * initData.
     */
    var showRewardVideoAdCount = 0

    var ifShowRewardVideoAd = false

    private var mActivity: Activity? = null

    private var mMediaId = ""

    /**
     * Written only by fillEcpm. Until a show has filled them they keep their earlier values, and
     * the load report in loadRewardVideoAd sends whatever they hold.
     */
    private var ecpm = ""
    private var slotId = ""

    var mTTRewardVideoAd: TTRewardVideoAd? = null
    /**
     * Only the load callbacks set this. It is the source that fillEcpm reads showEcpm from.
     */
    var manager: MediationRewardManager? = null
        private set

    /**
     * Resets the state before the load starts, so flags left over from an earlier ad do not leak
     * into this one.
     */
    fun initData(activity: Activity, mediaId: String) {
        this.showRewardVideoAdCount = 0
        this.onRewardVideoCached = false
        this.ifShowRewardVideoAd = false
        this.mActivity = activity
        this.mMediaId = mediaId
        this.loadRewardVideoAd(activity)
    }

    private fun loadRewardVideoAd(context: Context) {
        try {
            val adSlot = AdSlot.Builder()
                .setCodeId(this.mMediaId)
                .setOrientation(1)
                .build()
            TTAdSdk.getAdManager().createAdNative(context).loadRewardVideoAd(
                adSlot,
                object : TTAdNative.RewardVideoAdListener {
                    override fun onError(code: Int, message: String?) {
                        listener?.onLoadError()
                    }

                    // Stores the ad without setting onRewardVideoCached or telling the listener;
                    // the cached overload below does both.
                    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                        mTTRewardVideoAd = ad
                        manager = ad?.mediationManager
                    }

                    // The overload with no arguments does nothing, so success depends only on the
                    // variant that receives the ad.
                    override fun onRewardVideoCached() {
                    }

                    override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                        mTTRewardVideoAd = ad
                        manager = ad?.mediationManager
                        onRewardVideoCached = true
                        listener?.onLoadSuccess()
                    }
                })
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            // request report is sent whether or not loading started
            LegacyAdRequestService.report(
                2,
                "3",
                this.ecpm,
                this.mMediaId,
                this.slotId,
                null,
                this.mActivity
            )
        }
    }

    /**
     * The count and the flag change before the checks, so a failed attempt is still counted. The
     * fields are copied to locals so the null checks smart-cast.
     */
    fun showRewardVideoAd(scene: String) {
        showRewardVideoAdCount++
        ifShowRewardVideoAd = true
        val mActivity = this.mActivity
        val mTTRewardVideoAd = this.mTTRewardVideoAd
        // A missing, finishing or destroyed activity, or no loaded ad, gives onShowError(1), and
        // nothing is shown.
        if (mActivity == null || mActivity.isFinishing || mActivity.isDestroyed || mTTRewardVideoAd == null) {
            listener?.onShowError(1)
        } else {
            // A new listener is attached on each show, so every callback reports the scene passed
            // to this call.
            mTTRewardVideoAd.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                override fun onAdShow() {
                    // Refreshes ecpm and slotId from the manager first, so the report carries the
                    // values for the ad being shown.
                    fillEcpm(manager)
                    LegacyAdRequestService.report(
                        0,
                        "3",
                        this@LegacyMediationRewardService.ecpm,
                        this@LegacyMediationRewardService.mMediaId,
                        this@LegacyMediationRewardService.slotId,
                        null,
                        this@LegacyMediationRewardService.mActivity,
                        scene
                    )
                }

                override fun onAdVideoBarClick() {
                    fillEcpm(manager)
                    LegacyAdRequestService.report(
                        1,
                        "3",
                        this@LegacyMediationRewardService.ecpm,
                        this@LegacyMediationRewardService.mMediaId,
                        this@LegacyMediationRewardService.slotId,
                        null,
                        this@LegacyMediationRewardService.mActivity,
                        scene
                    )
                }

                override fun onAdClose() {
                    listener?.showVideoClosed(1)
                }

                override fun onVideoComplete() {
                }

                // A playback error reaches the listener through the same onShowError(1) path as a
                // failed show.
                override fun onVideoError() {
                    listener?.onShowError(1)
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

                // onEarnRewards is called without looking at isRewardValid or rewardType.
                override fun onRewardArrived(
                    isRewardValid: Boolean,
                    rewardType: Int,
                    extraInfo: Bundle?
                ) {
                    listener?.onEarnRewards()
                }
            })
            mTTRewardVideoAd.showRewardVideoAd(mActivity)
        }
    }

    /**
     * If the manager or its showEcpm is null, both fields keep their previous values.
     */
    private fun fillEcpm(manager: MediationRewardManager?) {
        val info = manager?.showEcpm
        if (info != null) {
            this.ecpm = info.ecpm
            this.slotId = info.slotId
        }
    }

    /**
     * Clears only the ad and the activity. The manager, ecpm, slotId and the flags are kept.
     */
    fun release() {
        mTTRewardVideoAd = null
        mActivity = null
    }
}
