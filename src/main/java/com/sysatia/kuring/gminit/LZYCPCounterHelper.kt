/*
 * Counts interstitial and full-screen ad shows, both in memory and in SharedPreferences, so the
 * count survives restarts once init has loaded it. recordEvent increments the count and saves it.
 * fullToExecuteShowJL is called after such an ad closes; once the count reaches
 * AdConfig.interstitialRewardTriggerCount, it resets the count and starts a reward ad.
 */
package com.sysatia.kuring.gminit

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences

/**
 * 插屏/全屏展示计数：每展示 [AdConfig.interstitialRewardTriggerCount] 次，关闭后转为一次激励视频
 */
object LZYCPCounterHelper {
    private const val KEY_COUNT = "cp_show_count"
    /**
     * Null until init runs. Before that, recordEvent and clear change only the in-memory count.
     */
    private var prefs: SharedPreferences? = null
    private var count = 0

    @JvmStatic
    fun init(application: Application) {
        prefs = application.getSharedPreferences("lzy_cp_counter", Context.MODE_PRIVATE)
        count = prefs?.getInt(KEY_COUNT, 0) ?: 0
    }

    /** 记录一次插屏/全屏展示 */
    @JvmStatic
    fun recordEvent() {
        count++
        prefs?.edit()?.putInt(KEY_COUNT, count)?.apply()
    }

    @JvmStatic
    fun clear() {
        count = 0
        prefs?.edit()?.remove(KEY_COUNT)?.apply()
    }

    /** 插屏/全屏关闭后：计数已满则清零并展示激励视频 */
    @JvmStatic
    fun fullToExecuteShowJL(activity: Activity?, scene: String) {
        // With a trigger count of 3, for example, the call after the third recorded show goes
        // ahead. A null or finishing activity leaves the count untouched for a later call.
        if (count < AdConfig.interstitialRewardTriggerCount || activity == null || activity.isFinishing) return
        clear()
        val asService = AsService()
        asService.initAd(AsService.TYPE_REWARD, activity, null)
        asService.showAd(AsService.TYPE_REWARD, scene)
    }
}
