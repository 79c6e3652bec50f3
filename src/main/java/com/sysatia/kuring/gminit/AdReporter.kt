package com.sysatia.kuring.gminit

/**
 * 广告事件上报接口
 *
 * 由业务方注入实现，SDK 在展示 / 点击 / 请求 / 请求成功时回调上报。
 */
interface AdReporter {
    /**
     * 通用事件上报，覆盖四种事件类型：展示/点击/请求/请求成功。
     *
     * @param type 0=展示, 1=点击, 2=请求, 3=请求成功
     * @param adNetworkPlatformName 广告平台名称
     * @param adNetworkRitId 广告平台广告位 ID
     * @param adUnitId GroMore 位置 ID
     * @param adType 广告类型
     * @param preEcpm 预计 CPM 收益
     * @param scene 触发场景
     * @param adChainId 广告链 ID
     * @param sceneDetail 场景详情
     */
    fun reportAdReport(
        type: Int,
        adNetworkPlatformName: String,
        adNetworkRitId: String,
        adUnitId: String,
        adType: String,
        preEcpm: String,
        scene: String,
        adChainId: String = "0",
        sceneDetail: String = "0"
    )
}
