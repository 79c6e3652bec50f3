/*
 * Holds the process-wide ad configuration as mutable static fields, plus constants for load mode,
 * report event types and scene names. AdSdk writes these fields from init, syncConfig and its
 * setters. The two normalize functions keep adLoadMode at 1 or 2 and the trigger count positive
 * for values passed through them. @JvmField exposes the fields directly to Java, and a direct
 * write skips normalization.
 */
package com.sysatia.kuring.gminit

/**
 * 广告统一管理配置文件
 * 管理广告加载模式、场景、广告位ID等
 */
object AdConfig {
    // ==================== 广告加载模式 ====================
    /**
     * 广告资源加载模式：
     * 1 = GM 原有逻辑
     * 2 = 当前广告逻辑
     */
    const val AD_LOAD_MODE_LEGACY = 1
    /**
     * These are the only two values normalizeAdLoadMode can return.
     */
    const val AD_LOAD_MODE_CURRENT = 2

    // ==================== 上报事件类型 ====================
    const val REPORT_TYPE_SHOW = 0
    /**
     * With REPORT_TYPE_SHOW, these are the four codes for the type parameter of
     * AdReporter.reportAdReport.
     */
    const val REPORT_TYPE_CLICK = 1
    const val REPORT_TYPE_REQUEST = 2
    const val REPORT_TYPE_REQUEST_OK = 3

    // ==================== 广告场景定义 ====================
    /** 开屏广告场景 */
    const val KAIPING = "kaiping"

    /** 插屏广告场景 */
    const val CHAPING = "chaping"

    /** 信息流广告场景 */
    const val XINGXINLIU = "xinxiliu"

    const val IAPP_SCENE = "iapp"

    /** 激励视频广告场景 */
    const val JILIVOID = "jilivoid"

    // ==================== 广告SDK配置 ====================
    /** 广告状态开关 */
    @JvmField
    var ad_status = false

    /** 广告应用ID */
    @JvmField
    var Ad_ID: String = ""

    /** GM插屏广告位ID */
    @JvmField
    var GMCPAd_ID_IN: String = ""

    /** GM插屏广告位ID（第二个） */
    @JvmField
    var GMCPAd_ID_IN_TWO: String = ""

    /** GM信息流广告位ID（广告位1） */
    @JvmField
    var FEEDSIMPLE_ID_ONE: String = ""

    /** GM信息流广告位ID（广告位2） */
    @JvmField
    var FEEDSIMPLE_ID_TWO: String = ""

    /** GM激励视频广告位ID */
    @JvmField
    var GMRDAd_ID_IN: String = ""

    /** GM开屏广告位ID */
    @JvmField
    var GMSPAd_ID: String = ""

    /** GM开屏广告位ID（第二个） */
    @JvmField
    var GMSPAd_TWO_ID: String = ""

    /** GM底部开屏广告位ID */
    @JvmField
    var GMDDAd_ID: String = ""

    /** GM底部开屏广告位ID（第二个） */
    @JvmField
    var GMDDAd_TWO_ID: String = ""

    /** 日志标签 */
    @JvmField
    var TAG: String = "TTMediationSDK"

    /** 应用名称 */
    @JvmField
    var appName: String = ""

    /**
     * 广告资源加载模式缓存。
     * 默认为 [AD_LOAD_MODE_CURRENT]。
     */
    @JvmField
    var adLoadMode: Int = AD_LOAD_MODE_CURRENT

    /** 插屏/全屏转激励触发次数 */
    @JvmField
    var interstitialRewardTriggerCount: Int = DEFAULT_INTERSTITIAL_REWARD_TRIGGER_COUNT

    /** 信息流广告位标识 */
    @JvmField
    var feedAdsFlag: Int = 0

    /** 广告资源标识 */
    @JvmField
    var adsFlag: Int = 0

    /** 广告事件上报接口（由业务方注入） */
    @JvmField
    var reporter: AdReporter? = null

    /** 保底奖励提示 UI 回调（由业务方注入） */
    @JvmField
    var rewardTip: AdRewardTip? = null

    /**
     * 穿山甲 SDK debug 日志（由业务方注入）。
     * 默认 false（关闭）。
     */
    @JvmField
    var ttAdDebug: Boolean = false

    @JvmStatic
    fun normalizeAdLoadMode(mode: Int): Int {
        // Any value other than 1, such as 0, 3 or -1, falls back to AD_LOAD_MODE_CURRENT, so
        // setting 7 stores 2.
        return when (mode) {
            AD_LOAD_MODE_LEGACY -> AD_LOAD_MODE_LEGACY
            else -> AD_LOAD_MODE_CURRENT
        }
    }

    /**
     * It is declared below the field that uses it as an initializer, which is fine because a const
     * val is a compile-time constant.
     */
    const val DEFAULT_INTERSTITIAL_REWARD_TRIGGER_COUNT = 10

    @JvmStatic
    fun normalizeInterstitialRewardTriggerCount(count: Int): Int {
        // Zero and negatives fall back to the default: 0 or -5 becomes 10, while 3 stays 3.
        return if (count > 0) count else DEFAULT_INTERSTITIAL_REWARD_TRIGGER_COUNT
    }

}
