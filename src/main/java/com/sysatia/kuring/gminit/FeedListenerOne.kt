package com.sysatia.kuring.gminit

class FeedListenerOne : GmFeedAdManager.GirdMenuStateListener {
    /**
     * Always used for feed slot 1 by initAd; every callback ignores its event.
     */
    override fun onLoadSuccess() {
    }

    override fun onLoadError() {
    }

    override fun onShowSuccess() {
    }
}
