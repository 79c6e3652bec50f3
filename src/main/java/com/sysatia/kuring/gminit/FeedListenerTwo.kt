/*
 * Default listener for feed slot 2 in initAd; every callback is ignored.
 */
package com.sysatia.kuring.gminit

/** 信息流2 默认监听 */
class FeedListenerTwo : GmFeedAdManager.GirdMenuStateListener {
    override fun onLoadSuccess() {
    }

    override fun onLoadError() {
    }

    override fun onShowSuccess() {
    }
}
