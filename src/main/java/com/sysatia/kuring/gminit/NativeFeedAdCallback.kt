/*
 * Passing this listener lets the feed manager report its events without any caller reacting to
 * them.
 */
package com.sysatia.kuring.gminit

/**
 * 第三信息流预加载监听：预加载只缓存广告，回调不做处理
 */
class NativeFeedAdCallback : GmFeedAdManager.GirdMenuStateListener {
    override fun onLoadSuccess() {
    }

    override fun onLoadError() {
    }

    override fun onShowSuccess() {
    }
}
