/*
 * Builds one ad result report and passes it to GetMapHttpUtil.reportAdReport. report fills in a
 * default platform, turns a numeric style code into its text tag and finds a screen name from the
 * context, then sends these with a fixed "0" placed between the screen name and sceneDetail.
 */
package com.sysatia.kuring.gminit

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

internal object LegacyAdRequestService {

    /**
     * 获取上下文所在的Activity名称
     */
    private fun getActivityName(context: Context?): String {
        var curr = context
        // Walks the ContextWrapper chain through baseContext until it reaches an Activity. For
        // example, a ContextThemeWrapper around an Activity yields that Activity's simple class
        // name.
        while (curr is ContextWrapper) {
            if (curr is Activity) {
                return curr.javaClass.simpleName
            }
            curr = curr.baseContext
        }
        // This runs when the chain has no Activity: it returns the class name of the given
        // context, or "iapp" when the context is null.
        return context?.javaClass?.simpleName ?: "iapp"
    }

    /**
     * 将广告样式编码映射为文本标识
     */
    private fun mapAdStyle(adStyle: String): String {
        return when (adStyle) {
            "0" -> "xinxiliu" // 信息流 (Feed)
            "2" -> "chaping" // 插屏 (Full)
            "3" -> "jilivoid" // 激励视频 (Reward)
            "4" -> "kaiping" // 开屏 (Splash)
            else -> adStyle
        }
    }

    /**
     * 统一上报广告结果
     */
    fun report(
        actionType: Int,
        adStyle: String,
        ecpm: String,
        placementId: String,
        slotId: String,
        adPlatform: String?,
        context: Context?,
        sceneDetail: String = "0"
    ) {
        // Both null and "" count as missing here and become "csj".
        val mappedAdPlatform = if (adPlatform.isNullOrEmpty()) "csj" else adPlatform
        val mappedAdStyle = mapAdStyle(adStyle)
        val activityName = getActivityName(context)

        GetMapHttpUtil.reportAdReport(
            actionType,
            mappedAdPlatform,
            slotId,
            placementId,
            mappedAdStyle,
            ecpm,
            activityName,
            "0",
            sceneDetail
        )
    }
}
