/*
 * Default listener for reward slot 2, attached by initAd when rewardListener is null; every
 * callback does nothing.
 */
package com.sysatia.kuring.gminit

/** 激励视频2 默认监听 */
class RewardListenerTwo : GmRewardAdManager.GirdMenuStateListener {
    override fun onLoadSuccess() {
    }

    override fun onLoadError() {
    }

    override fun onEarnRewards() {
    }

    override fun onShowError(event: Int) {
    }

    override fun showVideoClosed(showType: Int) {
    }
}
