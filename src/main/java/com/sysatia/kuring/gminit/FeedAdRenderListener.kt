/*
 * Connects one mediated feed ad's show, click and render callbacks to the GmFeedAdManager that
 * loaded it. Showing and clicking write to shared state on that manager: the mIsLoadAndShow flag,
 * the network name, slot id and ecpm fields, and the click and show counters. Each event is
 * reported through GetMapHttpUtil.reportAdReport, with type 0 for a show and type 1 for a click. A
 * successful render puts the ad view into flContent, and picking a dislike option empties that
 * container.
 */
package com.sysatia.kuring.gminit

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener

class FeedAdRenderListener(
    private val manager: GmFeedAdManager,
    private val feedAd: TTFeedAd,
    private val activity: Activity,
    private val flContent: ViewGroup,
    private val scene: String
) : MediationExpressRenderListener {

    override fun onAdClick() {
        // Reports a click only while clickNum differs from showNum and then makes them equal, so
        // repeated clicks against the same showNum value are reported once.
        if (manager.clickNum != manager.showNum) {
            GetMapHttpUtil.reportAdReport(
                1, manager.adNetworkPlatformName, manager.adNetworkRitId, manager.mAdUnitId,
                "xinxiliu", manager.preEcpm, scene, "0"
            )

            manager.clickNum = manager.showNum
        }
    }

    override fun onAdShow() {
        // Once this flag is set, GmFeedAdManager.isReady returns false, so a shown ad is not
        // treated as available again.
        manager.mIsLoadAndShow = true;
        this.manager.mListener?.onShowSuccess()

        val manager1 = feedAd?.mediationManager
        // The manager's network fields are overwritten only when the mediation layer gives a
        // showEcpm. Otherwise the show report sends whatever values the manager already holds,
        // which start as empty strings.
        if ((manager1 != null) && manager1.showEcpm != null) {
            manager.adNetworkPlatformName = manager1.showEcpm.sdkName
            manager.adNetworkRitId = manager1.showEcpm.slotId
            manager.preEcpm = manager1.showEcpm.ecpm
        }

        GetMapHttpUtil.reportAdReport(
            0, manager.adNetworkPlatformName, manager.adNetworkRitId,
            manager.mAdUnitId, "xinxiliu", manager.preEcpm, scene, "0"
        )

    }

    override fun onRenderFail(p0: View?, p1: String?, p2: Int) {
    }

    override fun onRenderSuccess(
        templateView: View?, width: Float, height: Float,
        isExpress: Boolean
    ) {
        // The dislike callback is registered before the view is attached. Choosing any dislike
        // option removes every child of flContent, including this ad.
        feedAd.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
            override fun onShow() {
            }

            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                flContent.removeAllViews()
            }

            override fun onCancel() {
            }
        })
        val adView = feedAd.adView
        if (null != adView){
            // Android throws when a view that already has a parent is added to another group, so
            // the ad view is first detached from its current parent.
            if (adView.parent != null) {
                (adView.parent as ViewGroup).removeView(adView)
            }
            flContent.addView(adView)
        }
    }
}
