// Stand-in for the Pangle/GroMore ad SDK (not served by any registry here): ads never fill.
// A manager is never ready and has no ecpm or load info.
package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.Collections;
import java.util.List;

public interface MediationBaseManager {
    default boolean isReady() {
        return false;
    }

    default MediationAdEcpmInfo getShowEcpm() {
        return null;
    }

    default MediationAdEcpmInfo getBestEcpm() {
        return null;
    }

    default List<MediationAdEcpmInfo> getMultiBiddingEcpm() {
        return Collections.emptyList();
    }

    default List<MediationAdEcpmInfo> getCacheList() {
        return Collections.emptyList();
    }

    default List<MediationAdLoadInfo> getAdLoadInfo() {
        return Collections.emptyList();
    }
}
