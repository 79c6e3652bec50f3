/*
 * Static helpers that read mediation details from a MediationBaseManager: one reads load-time
 * info, the other reads the shown ad's ecpm info.
 */
package com.sysatia.kuring.gminit

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager

class PrintUtil {
    companion object {
        /**
         * A null adInfo returns at once. Otherwise it walks the per-network load infos, then the
         * bidding ecpm list, the best ecpm and the cache list. Each of the last three is skipped
         * when the SDK returns null for it.
         */
        fun printLoadInfo(adInfo: MediationBaseManager?) {
            if (adInfo != null) {
                //获取加载信息
                val mediationAdLoadInfos = adInfo.adLoadInfo
                // Each entry reads its mediation rit, network name, ad type, and error code and
                // message.
                for (mediationAdLoadInfo in mediationAdLoadInfos) {
                    mediationAdLoadInfo.mediationRit
                    mediationAdLoadInfo.adnName
                    mediationAdLoadInfo.adType
                    mediationAdLoadInfo.errCode
                    mediationAdLoadInfo.errMsg
                }

                val multiBiddingEcpms = adInfo.multiBiddingEcpm
                if (multiBiddingEcpms != null) {
                    // Each bidding entry gives its sdk name, slot id, level tag, ecpm, bidding
                    // type, error message and request id.
                    for (ecpmInfo in multiBiddingEcpms) {
                        ecpmInfo.sdkName
                        ecpmInfo.slotId
                        ecpmInfo.levelTag
                        ecpmInfo.ecpm
                        ecpmInfo.reqBiddingType
                        ecpmInfo.errorMsg
                        ecpmInfo.requestId
                    }
                }
                //获取最佳ecpm
                val mediationAdLoadInfo = adInfo.bestEcpm
                // bestEcpm is a single entry with the same fields as the list entries.
                if (mediationAdLoadInfo != null) {
                    mediationAdLoadInfo.sdkName
                    mediationAdLoadInfo.slotId
                    mediationAdLoadInfo.levelTag
                    mediationAdLoadInfo.ecpm
                    mediationAdLoadInfo.reqBiddingType
                    mediationAdLoadInfo.errorMsg
                    mediationAdLoadInfo.requestId
                }

                //获取缓存列表
                val mediationAdLoadInfos1 = adInfo.cacheList
                if (mediationAdLoadInfos1 != null) {
                    for (ecpmInfo in mediationAdLoadInfos1) {
                        ecpmInfo.sdkName
                        ecpmInfo.slotId
                        ecpmInfo.levelTag
                        ecpmInfo.ecpm
                        ecpmInfo.reqBiddingType
                        ecpmInfo.errorMsg
                        ecpmInfo.requestId
                    }
                }
            }
        }

        /**
         * Reads only showEcpm, the same value LegacyMediationRewardService.fillEcpm copies ecpm
         * and slotId from. A null manager or a null showEcpm skips the reads.
         */
        fun printShowInfo(adInfo: MediationBaseManager?) {
            if (adInfo != null) {
                //获取最佳展示ecpm信息
                val ecpmInfo = adInfo.showEcpm
                if (ecpmInfo != null) {
                    ecpmInfo.sdkName
                    ecpmInfo.slotId
                    ecpmInfo.levelTag
                    ecpmInfo.ecpm
                    ecpmInfo.reqBiddingType
                    ecpmInfo.errorMsg
                    ecpmInfo.requestId
                }
            }
        }
    }
}
