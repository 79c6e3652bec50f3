package com.galtaria.mfbyy.presentation.utils.netutils

import com.sysatia.kuring.gminit.AdConfig
import org.json.JSONArray

/**
 * Applies the backend's ad placement list to the ad ids in AdConfig. The list is a JSON array of
 * {"scene": ..., "placementId": ...} objects, scene being one of AdConfig's scene names; a
 * scene's first and second entries fill its two ids, and an id the list lacks becomes empty.
 */
object AdDynamicUtils {

    fun updatePlacements(placementList: String) {
        val array = JSONArray(placementList)
        val ids = (0 until array.length()).map { array.getJSONObject(it) }
            .groupBy({ it.optString("scene") }, { it.optString("placementId") })
        fun id(scene: String, index: Int) = ids[scene]?.getOrNull(index) ?: ""
        AdConfig.GMSPAd_ID = id(AdConfig.KAIPING, 0)
        AdConfig.GMSPAd_TWO_ID = id(AdConfig.KAIPING, 1)
        AdConfig.GMCPAd_ID_IN = id(AdConfig.CHAPING, 0)
        AdConfig.GMCPAd_ID_IN_TWO = id(AdConfig.CHAPING, 1)
        AdConfig.FEEDSIMPLE_ID_ONE = id(AdConfig.XINGXINLIU, 0)
        AdConfig.FEEDSIMPLE_ID_TWO = id(AdConfig.XINGXINLIU, 1)
        AdConfig.GMRDAd_ID_IN = id(AdConfig.JILIVOID, 0)
    }
}
