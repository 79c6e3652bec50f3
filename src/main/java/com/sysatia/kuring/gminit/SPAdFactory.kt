/*
 * Holds two lazily built splash ad managers, primary and secondary, each created once on first
 * access.
 */
package com.sysatia.kuring.gminit

object SPAdFactory {
    val splashOne: GmSplashAdManager by lazy {
        GmSplashAdManager(AdConfig.GMSPAd_ID,AdConfig.GMDDAd_ID,"Splash_Primary")
    }
    val splashTwo: GmSplashAdManager by lazy {
        GmSplashAdManager(AdConfig.GMSPAd_TWO_ID,AdConfig.GMDDAd_TWO_ID,"Splash_Secondary")
    }
}
