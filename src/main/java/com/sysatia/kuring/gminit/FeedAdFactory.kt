/*
 * Supplies GmFeedAdManager instances: three shared managers created lazily on first access, plus
 * createManager, which builds a new unshared manager on every call.
 */
package com.sysatia.kuring.gminit

object FeedAdFactory {

    /** 1. 获取第一信息流 */
    val feedOne by lazy { GmFeedAdManager(AdConfig.FEEDSIMPLE_ID_ONE, "信息流1") }

    /** 2. 获取第二信息流 */
    val feedTwo by lazy { GmFeedAdManager(AdConfig.FEEDSIMPLE_ID_TWO, "信息流2") }

    /** 3. 获取第三信息流 */
    val feedThree by lazy { GmFeedAdManager(AdConfig.FEEDSIMPLE_ID_TWO, "信息流3") }

    /**
     * 4. 根据广告位 ID 与标签创建信息流管理器
     */
    fun createManager(adUnitId: String, label: String): GmFeedAdManager {
        return GmFeedAdManager(adUnitId, label)
    }
}
