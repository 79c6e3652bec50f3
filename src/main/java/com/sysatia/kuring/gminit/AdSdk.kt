/*
 * Acts as a facade over the ad code. init writes the app name, reporter, normalized mode, trigger
 * count and debug flag into AdConfig, then initializes LZYCPCounterHelper and ActivityStackManager
 * with the application. syncConfig copies the ad switch and slot IDs into AdConfig. The show and
 * preload methods forward to LZYInitJLAdsUtils, and initAndStart forwards to TTAdManagerHolder.
 * Shorter overloads fill omitted arguments from current AdConfig values or fixed defaults.
 */
package com.sysatia.kuring.gminit

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.view.ViewGroup

/**
 * 广告 SDK 统一门面类
 * 封装所有广告相关操作，通过 AdConfig 统一管理配置状态
 */
object AdSdk {
    /**
     * Slot values for the feedAdSlot parameter of showFeedAd; this object passes them to
     * showFeedAsServiceTurn unchanged.
     */
    const val FEED_AD_ONE = 1
    const val FEED_AD_TWO = 2

    /** 广告资源加载模式，写入时归一化 */
    @JvmStatic
    var adLoadMode: Int
        get() = AdConfig.adLoadMode
        set(value) {
            // Only writes through this property are normalized. The getter reads AdConfig
            // directly, so writing AdConfig.adLoadMode yourself skips the check.
            AdConfig.adLoadMode = AdConfig.normalizeAdLoadMode(value)
        }

    // ==================== 初始化 ====================

    /**
     * 初始化广告 SDK
     * 初始化 CP 计数器与 Activity 栈管理
     *
     * @param application Application 实例
     * @param appName 应用名称
     * @param reporter 广告事件上报接口（可选）
     * @param adLoadMode 广告资源加载模式（1=GM 原有，2=当前广告逻辑）
     * @param interstitialRewardTriggerCount 插屏/全屏转激励触发次数
     * @param ttAdDebug 是否开启穿山甲 SDK debug 日志
     */
    @JvmStatic
    fun init(
        application: Application,
        appName: String,
        reporter: AdReporter?,
        adLoadMode: Int,
        interstitialRewardTriggerCount: Int,
        ttAdDebug: Boolean,
    ) {
        AdConfig.appName = appName
        AdConfig.reporter = reporter
        // Both values are normalized, so init with mode 0 and count 0 stores mode 2 and count 10.
        AdConfig.adLoadMode = AdConfig.normalizeAdLoadMode(adLoadMode)
        AdConfig.interstitialRewardTriggerCount =
            AdConfig.normalizeInterstitialRewardTriggerCount(interstitialRewardTriggerCount)
        AdConfig.ttAdDebug = ttAdDebug
        LZYCPCounterHelper.init(application)
        // Each call registers the lifecycle callbacks again on the application.
        ActivityStackManager.init(application)
    }

    /** 初始化广告 SDK，debug 日志关闭 */
    @JvmStatic
    fun init(
        application: Application,
        appName: String,
        reporter: AdReporter?,
        adLoadMode: Int,
        interstitialRewardTriggerCount: Int,
    ) {
        // Passes false explicitly, so this overload turns off any debug flag set earlier with
        // setTTAdDebug.
        init(application, appName, reporter, adLoadMode, interstitialRewardTriggerCount, false)
    }

    /**
     * Keeps the trigger count and debug flag already stored in AdConfig, which are 10 and false if
     * nothing changed them.
     */
    @JvmStatic
    fun init(application: Application, appName: String, reporter: AdReporter?, adLoadMode: Int) {
        init(
            application, appName, reporter, adLoadMode,
            AdConfig.interstitialRewardTriggerCount, AdConfig.ttAdDebug
        )
    }

    /**
     * reporter defaults to null, and the current mode is kept (2 unless set before).
     */
    @JvmStatic
    fun init(application: Application, appName: String, reporter: AdReporter? = null) {
        init(
            application, appName, reporter, AdConfig.adLoadMode,
            AdConfig.interstitialRewardTriggerCount, AdConfig.ttAdDebug
        )
    }

    // ==================== 配置同步 ====================

    @JvmStatic
    fun syncConfig(
        adStatus: Boolean,
        appId: String,
        interstitialId: String,
        interstitialId2: String,
        feedId: String,
        feedId2: String,
        rewardId: String,
        splashId: String,
        splashId2: String,
        bottomSplashId: String = "",
        bottomSplashId2: String = "",
    ) {
        // All eleven fields are overwritten on every call. The bottom splash IDs default to empty
        // strings when omitted, which clears any earlier values.
        AdConfig.ad_status = adStatus
        AdConfig.Ad_ID = appId
        AdConfig.GMCPAd_ID_IN = interstitialId
        AdConfig.GMCPAd_ID_IN_TWO = interstitialId2
        AdConfig.FEEDSIMPLE_ID_ONE = feedId
        AdConfig.FEEDSIMPLE_ID_TWO = feedId2
        AdConfig.GMRDAd_ID_IN = rewardId
        AdConfig.GMSPAd_ID = splashId
        AdConfig.GMSPAd_TWO_ID = splashId2
        AdConfig.GMDDAd_ID = bottomSplashId
        AdConfig.GMDDAd_TWO_ID = bottomSplashId2
    }

    /** 同步广告配置并设置加载模式 */
    @JvmStatic
    fun syncConfig(
        adStatus: Boolean,
        appId: String,
        interstitialId: String,
        interstitialId2: String,
        feedId: String,
        feedId2: String,
        rewardId: String,
        splashId: String,
        splashId2: String,
        bottomSplashId: String,
        bottomSplashId2: String,
        adLoadMode: Int,
    ) {
        // The mode goes through the normalizing setter first; the IDs are then written by the
        // eleven-argument overload.
        this.adLoadMode = adLoadMode
        syncConfig(
            adStatus, appId, interstitialId, interstitialId2, feedId, feedId2, rewardId,
            splashId, splashId2, bottomSplashId, bottomSplashId2
        )
    }

    @JvmStatic
    fun setInterstitialRewardTriggerCount(count: Int) {
        // Uses the same normalization as init, so 0 stores 10.
        AdConfig.interstitialRewardTriggerCount = AdConfig.normalizeInterstitialRewardTriggerCount(count)
    }

    @JvmStatic
    fun setRewardTip(rewardTip: AdRewardTip?) {
        // Passing null clears the callback.
        AdConfig.rewardTip = rewardTip
    }

    @JvmStatic
    fun setTTAdDebug(debug: Boolean) {
        AdConfig.ttAdDebug = debug
    }

    /** 清除待执行的延时任务与插屏计数 */
    @JvmStatic
    fun clearPendingTasks() {
        // Clears pending delays in LZYInitJLAdsUtils, then resets the interstitial counter in
        // LZYCPCounterHelper.
        LZYInitJLAdsUtils.clearDelays()
        LZYCPCounterHelper.clear()
    }

    // ==================== 广告展示 ====================

    /**
     * 处理插屏广告逻辑
     *
     * @param activity 当前 Activity
     * @param scene 触发场景（使用 AdConfig.CHAPING 等常量）
     */
    @JvmStatic
    fun showInterstitial(activity: Activity, scene: String) {
        // No close callback is passed here.
        showInterstitial(activity, scene, null)
    }

    /**
     * 处理插屏广告逻辑
     *
     * @param activity 当前 Activity
     * @param scene 触发场景（使用 AdConfig.CHAPING 等常量）
     * @param onAdClosed 广告关闭后的回调
     */
    @JvmStatic
    fun showInterstitial(
        activity: Activity,
        scene: String,
        onAdClosed: ((String) -> Unit)?,
    ) {
        // The scene and callback are forwarded unchanged, and the callback receives a String.
        LZYInitJLAdsUtils.showAsServiceTurn(activity, scene, onAdClosed)
    }

    /**
     * 处理双插屏广告逻辑
     *
     * @param activity 当前 Activity
     * @param scene 触发场景（使用 AdConfig.CHAPING 等常量）
     * @param onAdClosed 广告关闭后的回调
     */
    @JvmStatic
    fun showDoubleInterstitial(
        activity: Activity,
        scene: String,
        onAdClosed: ((String) -> Unit)? = null,
    ) {
        LZYInitJLAdsUtils.showAsServiceDoubleTurn(activity, scene, onAdClosed)
    }

    /**
     * 展示激励视频广告
     *
     * @param dialog 触发展示的弹窗
     * @param activity 当前 Activity
     * @param scene 触发场景
     * @param onComplete 完成回调
     */
    @JvmStatic
    fun showRewardAd(dialog: Dialog, activity: Activity?, scene: String, onComplete: () -> Unit) {
        // When activity is null, onComplete runs at once and no ad is requested. `return
        // onComplete()` compiles because both return Unit. The fourth argument is always an empty
        // string.
        LZYInitJLAdsUtils.showAdJLTurn(dialog, activity ?: return onComplete(), scene, "", onComplete)
    }

    // ==================== 初始化 SDK 并启动广告 ====================

    @JvmStatic
    fun initAndStart(context: Context) {
        // Passes a null listener and leaves AdConfig.ttAdDebug as it is.
        initAndStart(context, null)
    }

    @JvmStatic
    fun initAndStart(context: Context, ttAdDebug: Boolean) {
        initAndStart(context, null, ttAdDebug)
    }

    @JvmStatic
    fun initAndStart(context: Context, listener: TTAdManagerHolder.OnInitCompleteListener?) {
        // If applicationContext is null, the given context itself is used.
        val appCtx = context.applicationContext ?: context
        // This overload neither reads nor writes AdConfig.ttAdDebug and uses the two-argument
        // holder call.
        TTAdManagerHolder.initAndStart(appCtx, listener)
    }

    /**
     * 初始化广告 SDK 并启动广告
     *
     * @param context Context（推荐 Application 实例）
     * @param listener 初始化完成回调
     * @param ttAdDebug 是否开启穿山甲 SDK debug 日志
     */
    @JvmStatic
    fun initAndStart(
        context: Context,
        listener: TTAdManagerHolder.OnInitCompleteListener?,
        ttAdDebug: Boolean,
    ) {
        // The flag is stored before the holder call, so AdConfig.ttAdDebug matches the value
        // TTAdManagerHolder received.
        AdConfig.ttAdDebug = ttAdDebug
        val appCtx = context.applicationContext ?: context
        TTAdManagerHolder.initAndStart(appCtx, listener, ttAdDebug)
    }

    // ==================== 信息流广告 ====================

    @JvmStatic
    fun showFeedAd(activity: Activity, container: ViewGroup, scene: String) {
        // The load-interval limit is on by default.
        showFeedAd(activity, container, scene, true)
    }

    /**
     * 显示信息流广告
     *
     * @param activity 当前Activity
     * @param container 广告容器
     * @param scene 广告场景（例如："kaiping"、"chaping"等）
     * @param enableLoadIntervalLimit 是否启用加载时间限制
     */
    @JvmStatic
    fun showFeedAd(
        activity: Activity,
        container: ViewGroup,
        scene: String,
        enableLoadIntervalLimit: Boolean,
    ) {
        // No slot is passed, so the choice of slot is left to showFeedAsServiceTurn.
        LZYInitJLAdsUtils.showFeedAsServiceTurn(activity, container, scene, enableLoadIntervalLimit)
    }

    @JvmStatic
    fun showFeedAd(activity: Activity, container: ViewGroup, scene: String, feedAdSlot: Int) {
        // Same default as the three-argument form: the interval limit is enabled.
        showFeedAd(activity, container, scene, feedAdSlot, true)
    }

    /**
     * 在指定信息流广告位（[FEED_AD_ONE] / [FEED_AD_TWO]）显示信息流广告
     */
    @JvmStatic
    fun showFeedAd(
        activity: Activity,
        container: ViewGroup,
        scene: String,
        feedAdSlot: Int,
        enableLoadIntervalLimit: Boolean,
    ) {
        LZYInitJLAdsUtils.showFeedAsServiceTurn(activity, container, scene, enableLoadIntervalLimit, feedAdSlot)
    }

    @JvmStatic
    fun preloadFeedAd(activity: Activity) {
        // Pairs with showPreloadedFeedAdOrFallback, which consumes what is preloaded here.
        LZYInitJLAdsUtils.preloadFeedAdThree(activity)
    }

    /** 展示预加载的信息流广告，没有时走兜底加载 */
    @JvmStatic
    fun showPreloadedFeedAdOrFallback(activity: Activity, container: ViewGroup, scene: String) {
        // Safe to call without a prior preload, since the fallback loads one instead.
        LZYInitJLAdsUtils.showPreloadedFeedAdThreeOrFallback(activity, container, scene)
    }

}
