/*
 * Default listener for full slot 2, used by initAd when fullListener is null; callbacks do
 * nothing.
 */
package com.sysatia.kuring.gminit

class FullListenerTwo : GmInterstitialAdManager.GirdMenuStateListener {
    override fun onSuccess() {
    }

    override fun onError() {
    }

    override fun onShowError(event: Int) {
    }

    override fun showVideoClosed(showType: Int) {
    }
}
