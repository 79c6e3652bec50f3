package com.sysatia.kuring.gminit

object GetMapHttpUtil {

    /**
     * 通过 AdConfig.reporter 上报广告数据（未设置 reporter 时不上报）
     *
     * @param type 上报类型
     * @param adNetworkPlatformName 广告网络平台名称
     * @param adNetworkRitId 广告网络平台代码位 ID
     * @param adUnitId 广告位 ID
     * @param adType 广告类型
     * @param preEcpm 预估 eCPM
     * @param scene 场景
     * @param adChainId 广告链路 ID，默认 "0"
     * @param sceneDetail 场景明细，默认 "0"
     */
    @JvmStatic
    fun reportAdReport(
        type:Int,
        adNetworkPlatformName: String,
        adNetworkRitId: String,
        adUnitId: String,
        adType: String,
        preEcpm: String,
        scene: String,
        adChainId: String = "0",
        sceneDetail: String = "0"
    ) {
        // When AdConfig.reporter is null, nothing is sent. All arguments pass through unchanged,
        // including the "0" defaults for chain ID and scene detail.
        AdConfig.reporter?.reportAdReport(type,
            adNetworkPlatformName, adNetworkRitId, adUnitId, adType, preEcpm, scene, adChainId, sceneDetail
        )
    }
}
