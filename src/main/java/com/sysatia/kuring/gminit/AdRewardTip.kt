package com.sysatia.kuring.gminit

/**
 * 推广广告保底奖励提示 UI 接口
 *
 * 由业务方实现 Toast / dialog / 自定义弹窗。
 */
interface AdRewardTip {
    /** 显示保底奖励提示 */
    fun showRewardTip(message: String)

    /** 隐藏保底奖励提示 */
    fun hideRewardTip()
}
