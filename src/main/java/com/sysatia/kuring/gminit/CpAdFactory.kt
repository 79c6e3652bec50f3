/*
 * createManager returns a new interstitial manager on each call; cpOne and cpTwo are lazily built,
 * shared instances for the two AdConfig ids.
 */
package com.sysatia.kuring.gminit

object CpAdFactory {
    val cpOne by lazy { GmInterstitialAdManager(AdConfig.GMCPAd_ID_IN, "插屏1") }
    val cpTwo by lazy { GmInterstitialAdManager(AdConfig.GMCPAd_ID_IN_TWO, "插屏2") }

    fun createManager(adUnitId: String, label: String): GmInterstitialAdManager {
        return GmInterstitialAdManager(adUnitId, label)
    }
}
