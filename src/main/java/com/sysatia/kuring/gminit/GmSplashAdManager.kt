/*
 * Loads and displays one splash ad through TTAdSdk. init stores the activity weakly, registers the
 * listener and starts loadSplashAd at once; a successful render then stores the ad and calls
 * onLoadFinish. The caller next passes a container to showSplash, which attaches lifecycle
 * callbacks and adds the splash view after a short delay. Load failure, render failure, close and
 * a lost activity all end in release, which drops the ad, the activity and the listener, so init
 * must run again before the manager can load. Requests, loads, shows and clicks are reported
 * through report, which fills in the captured network name, slot and eCPM.
 */
package com.sysatia.kuring.gminit

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.Log
import android.widget.FrameLayout

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk

import java.lang.ref.WeakReference

class GmSplashAdManager(private val mAdUnitId: String, private val mBottomAdUnitId: String, private val label: String) {

    /**
     * Sent as the ad category argument of every report.
     */
    private val adType = "kaiping"

    // 底部广告位管理器
    private val pangleSplashBottom = PangleSplashBottom(mBottomAdUnitId, AdConfig.Ad_ID)


    /**
     * Set only by init; after release clears it, loadSplashAd and showSplash both treat the
     * activity as gone.
     */
    private var mContextRef: WeakReference<Activity>? = null
    private var mListener: GmSplashAdListener? = null
    private var mTTSplashAd: CSJSplashAd? = null


    private var preEcpm = ""
    private var adNetworkPlatformName = "" // sdk平台名称
    private var adNetworkRitId = ""

    /**
     * A click is reported only while clickNum differs from showNum, after which clickNum copies
     * showNum, so there is at most one click report per showSplash call.
     */
    var showNum = 0
    var clickNum = 0


    interface GmSplashAdListener {
        fun onLoadFinish()
        fun onLoadFail()    // 重点包含：开屏为空
        fun onShow()
        fun onClose()
    }

    // 上报广告事件
    private fun report(type: Int, scene: String = "iapp") {
        // Before any show, adNetworkPlatformName is empty, so request and load reports go out
        // under "GroMore" with an empty slot and eCPM; scene is "iapp" for every call except the
        // show report.
        GetMapHttpUtil.reportAdReport(type, adNetworkPlatformName.ifEmpty { "GroMore" }, adNetworkRitId, mAdUnitId, adType, preEcpm, scene)
    }

    // 加载广告
    private fun loadSplashAd() {
        // A cleared reference, whether from release or from garbage collection, is reported as a
        // load failure.
        val context: Context = mContextRef?.get()
            ?: run {
                Log.e(AdConfig.TAG, "[$label] 加载失败: Activity 上下文为空 (可能已泄漏)。")
                mListener?.onLoadFail()
                return
            }


        val mTTAdNative: TTAdNative = TTAdSdk.getAdManager().createAdNative(context)
        // The window size in pixels sets the accepted image size, and the same size converted to
        // dp sets the express view size.
        val widthP = UIUtils.getWindowWidth(context)
        val heightP = UIUtils.getWindowHeight(context)
        val surpportWidth = UIUtils.px2dip(context, widthP)
        val surpportHeight = UIUtils.px2dip(context, heightP)
        // 创建广告参数 - 使用 Builder 模式 设置广告位代码以及 宽高
        val adSlot: AdSlot = AdSlot.Builder()
            .setCodeId(mAdUnitId)
            .setImageAcceptedSize(widthP, heightP)
            .setExpressViewAcceptedSize(surpportWidth.toFloat(), surpportHeight.toFloat())
            .build()

        // 设置监听,异步加载开屏广告
        val timetOut = 3500

        // Loading is asynchronous, so report(2) below runs before any callback. Only a successful
        // render stores the ad, so onSplashLoadSuccess alone leaves isReady false.
        mTTAdNative.loadSplashAd(
            adSlot,
            object : TTAdNative.CSJSplashAdListener {
                override fun onSplashLoadFail(ad: CSJAdError?) {
                    // onLoadFail is called before release because release sets mListener to null.
                    mListener?.onLoadFail()
                    release()
                }

                override fun onSplashLoadSuccess(p0: CSJSplashAd?) {}
                override fun onSplashRenderFail(p0: CSJSplashAd?, p1: CSJAdError?) {
                    mListener?.onLoadFail()
                    release()

                }

                override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
                    mTTSplashAd = ad
                    mListener?.onLoadFinish()
                    report(3)
                }
            },
            timetOut,
        )
        //step6.3：上报（GroMore请求广告）
        report(2)
    }

    /**
     * Each call replaces the activity and listener and starts a new request; initPreloading does
     * exactly the same.
     */
    fun init(activity: Activity, listener: GmSplashAdListener) {
        mContextRef = WeakReference(activity)
        mListener = listener
        loadSplashAd()
    }

    fun initPreloading(activity: Activity, listener: GmSplashAdListener) {
        init(activity, listener)
    }

    fun isReady(): Boolean {
        return mTTSplashAd?.mediationManager?.isReady ?: false
    }

    fun release() {
        mTTSplashAd = null
        mContextRef?.clear()
        mContextRef = null
        mListener = null
    }

    fun showSplash(mSplashContainer: FrameLayout, scene : String) {

        // Without a rendered ad, this returns with no callback at all.
        val currentAd = mTTSplashAd ?: return
        val context = mContextRef?.get() ?: run {
            Log.e(AdConfig.TAG, "[$label] 展示失败: Activity 上下文为空。")
            mListener?.onClose()
            release()
            return
        }
        // Incremented once per show attempt that has both an ad and an activity, which allows one
        // new click report.
        showNum++
        //设置广告生命周期回调
        @Suppress("ValidFragment")
        run {
            currentAd.setSplashAdListener(
                object : CSJSplashAd.SplashAdListener {
                    override fun onSplashAdShow(p0: CSJSplashAd?) {
                        // Values captured here are reused by the click report and remain until the
                        // next show overwrites them.
                        currentAd.mediationManager?.showEcpm?.let {
                            adNetworkPlatformName = it.sdkName
                            adNetworkRitId = it.slotId
                            preEcpm = it.ecpm
                        }
                        mListener?.onShow()
                        report(0, scene)
                    }

                    override fun onSplashAdClick(p0: CSJSplashAd?) {
                        if (clickNum != showNum) {
                            report(1)
                            clickNum = showNum
                        }
                    }

                    override fun onSplashAdClose(p0: CSJSplashAd?, closeType: Int) {
                        mListener?.onClose()
                        // onClose goes out first, and then release drops the listener, the ad and
                        // the activity.
                        release()
                    }
                },
            )
        }
        // The container is emptied at once, while the splash view is added 100 ms later on the
        // activity's main looper.
        mSplashContainer.removeAllViews()
        // 短延迟后添加开屏视图
        val mainHandler = Handler(context.mainLooper)
        mainHandler.postDelayed(
            { attachSplashView(currentAd, this, mSplashContainer) },
            100 // 延迟 100 毫秒 (0.1秒)
        )


    }

    companion object {
        /**
         * Gets the manager as an argument. A null splash view adds nothing and raises no callback;
         * an exception while getting or adding the view is handled like a close.
         */
        private fun attachSplashView(ad: CSJSplashAd, manager: GmSplashAdManager, mSplashContainer: FrameLayout) {
            try {
                val splashView = ad.getSplashView()
                splashView?.let { mSplashContainer.addView(it) }

            } catch (e: Exception) {

                Log.e(AdConfig.TAG, "[${manager.label}] 展示错误: ${e.message}")
                manager.mListener?.onClose()
                manager.release()
            }

        }
    }

}
