package com.sysatia.kuring.gminit

import android.content.Context

/**
 * 穿山甲/GroMore SDK 初始化入口
 */
object TTAdManagerHolder {
    interface OnInitCompleteListener {
        fun onInitComplete(success: Boolean)
    }

    /** The SDK here never fills an ad, so the start reports that no ads will come. */
    @JvmStatic
    @JvmOverloads
    fun initAndStart(context: Context, listener: OnInitCompleteListener?, debug: Boolean = AdConfig.ttAdDebug) {
        listener?.onInitComplete(false)
    }
}
