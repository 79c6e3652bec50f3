/*
 * createManager builds a new GmRewardAdManager on every call.
 */
package com.sysatia.kuring.gminit

object RewardAdFactory {
    fun createManager(adUnitId: String, label: String): GmRewardAdManager {
        return GmRewardAdManager(adUnitId, label)
    }

    /**
     * rewardOne and rewardTwo are each built lazily once and share the same ad id, but their
     * labels differ.
     */
    val rewardOne: GmRewardAdManager by lazy {
        GmRewardAdManager(AdConfig.GMRDAd_ID_IN, "激励视频1")
    }

    val rewardTwo: GmRewardAdManager by lazy {
        GmRewardAdManager(AdConfig.GMRDAd_ID_IN, "激励视频2")
    }
}
