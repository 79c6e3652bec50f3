/*
 * Default listener for reward slot 1, attached by initAd when rewardListener is null; every
 * callback does nothing.
 */
package com.sysatia.kuring.gminit

/**
 * 激励视频1 默认监听
 */
class RewardListenerOne : GmRewardAdManager.GirdMenuStateListener {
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
