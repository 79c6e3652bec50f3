package com.galtaria.mfbyy

import com.sysatia.kuring.gminit.AdConfig

/**
 * App-wide flags for this process: ads, consent, analytics and the device facts the launch path
 * gathers.
 */
object AppSettings {
    /** Ads on, as the backend's adStatus says: the same switch the ad SDK's loads check. */
    @JvmStatic var adEnabled: Boolean
        get() = AdConfig.ad_status
        set(value) {
            AdConfig.ad_status = value
        }
    @JvmField var userAgreementUrl = "file:///android_asset/user_agreement.html"
    @JvmField var privacyPolicyUrl = "file:///android_asset/privacy_policy.html"
    var splashModeOn = false
    /** Set while the launch screen waits for its splash step. */
    var splashLocked = false
    var isUserConsent = false
    var isAnalyticsEnabled = false
    @JvmField var personalizedAds = true
    var deviceModel = ""
    var deviceId: String? = null
    var registrationId: String? = null
    /** The shortcut type the app was last launched with. */
    var lastKnownLocation: String? = null
    var userAgent: String? = null
    /** The key the backend's config must carry for splash ads to run. */
    var apiKey = ""

    fun setPersonalizedAds(enabled: Boolean) {
        personalizedAds = enabled
    }

    object AttributionStore {
        var attribution: String? = null

        @JvmStatic
        fun save(value: String?) {
            attribution = value
        }
    }
}
